/*
 * Checkbox metadata whose constructor replaces inherited defaults with size 220 by 39, inner
 * composite height 60 and style SWT.NONE, plus option source fields.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

public class CheckboxMetaData extends ControlMetaData {

    private static final long serialVersionUID = 8854847826352230130L;

    public List mapperlist;
    public String factory;
    public String display;
    public String underly;
    public CheckboxMetaData()
    {
        super();
        this.width = 220;
        this.height = 39;
        this.innercompositeheight = 60;
        this.style = "SWT.NONE";
    }
}
