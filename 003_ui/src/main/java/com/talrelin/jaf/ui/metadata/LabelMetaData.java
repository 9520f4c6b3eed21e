/*
 * Label metadata whose constructor only changes the inherited size to 450 by 20.
 */
package com.talrelin.jaf.ui.metadata;

public class LabelMetaData extends ControlMetaData {

    private static final long serialVersionUID = -5105510176086790281L;

    public LabelMetaData()
    {
        this.width = 450;
        this.height = 20;
    }
}
