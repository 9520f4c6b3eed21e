/*
 * Pairs a total row count with a page data object; both are fixed at construction and have no
 * setters.
 */
package com.talrelin.jaf.webx.component.datatable;

public class PageableData implements Pageable {
    private Object data;
    private int size = UNKNOWN_SIZE;
    
    public PageableData(int size, Object data) {
        this.size = size;
        this.data = data;
    }

    public int getRowCount() {
        return this.size;
    }

    public Object getData() {
        return this.data;
    }
}
