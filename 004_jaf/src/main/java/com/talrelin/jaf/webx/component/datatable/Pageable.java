/*
 * Result of a page load: a total row count or UNKNOWN_SIZE, plus the page's data object.
 */
package com.talrelin.jaf.webx.component.datatable;

public interface Pageable  {

	public static final int UNKNOWN_SIZE = -1;
    
    int getRowCount();

    Object getData();
}
