/*
 * Upload metadata with isdirectory true and ismult false; the constructor sets a horizontal span
 * of 2.
 */
package com.talrelin.jaf.ui.metadata;

public class UploadMetaData
        extends ControlMetaData
{

    /**
     * 构造函数
     */
    public UploadMetaData()
    {
        this.horizontalspan = 2;
    }

    private static final long serialVersionUID = 1984866263233201629L;

    public boolean isdirectory = true;
    public boolean ismult = false;
}
