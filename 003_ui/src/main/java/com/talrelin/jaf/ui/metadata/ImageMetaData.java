/*
 * Image metadata with scale bounds 0.1 to 4, multiple 1.1 and a resize flag; the constructor sets
 * size 220 by 200 and inner composite 450 by 219.
 */
package com.talrelin.jaf.ui.metadata;

public class ImageMetaData extends ControlMetaData {

    private static final long serialVersionUID = 4976550086168248239L;

    public float minscale = 0.1f;

    public float maxscale = 4f;

    public float multiple = 1.1f;

    public boolean issupportresize = true;

    public float scale;

    public ImageMetaData()
    {
        this.innercompositeheight = 219;
        this.innercompositewidth = 450;

        this.width = 220;
        this.height = 200;
    }
}
