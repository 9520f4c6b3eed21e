/*
 * Metadata for a group of radio buttons. It has the same option source fields and constructor
 * defaults as CheckboxMetaData: style SWT.NONE, size 220 by 39 and inner height 60.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 一组Radio组件的元数据
 *
 */
public class RadioButtonMetaData extends ControlMetaData
{

    private static final long serialVersionUID = 1184256560920557034L;

    public List mapperlist;

    public String factory;

    public String display;

    public String underly;

    public RadioButtonMetaData()
    {
        super();
        this.style = "SWT.NONE";
        this.height = 39;
        this.innercompositeheight = 60;
        this.width = 220;
    }

}
