/*
 * Describes one table row as an array of cells plus an id and a CSS class name.
 */
package com.talrelin.jaf.web.tag.table.treetable;

public interface IRow{
    
    public ICell[] getCells();

    public void setCells(ICell[] cells);
 
    public String getClassName();

    
    public void setClassName(String className);

  
    public String getId();

 
    public void setId(String id);
}
