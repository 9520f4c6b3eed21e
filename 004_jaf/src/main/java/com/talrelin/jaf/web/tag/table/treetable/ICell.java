package com.talrelin.jaf.web.tag.table.treetable;

/**
 * A single table cell carrying a CSS class name, a display value and an id, all kept as strings.
 */
public interface ICell{
    
    public String getClassName();

    /**
     * Sets the className
     * @param className  className
     */
    public void setClassName(String className);

    /**
     * Gets the value
     * @return String
     */
    public String getValue();

    /**
     * Sets the value
     * @param value  value
     */
    public void setValue(String value);

    /**
     * Gets the id
     * @return String
     */
    public String getId();

    /**
     * Sets the id
     * @param id  id
     */
    public void setId(String id);
}
