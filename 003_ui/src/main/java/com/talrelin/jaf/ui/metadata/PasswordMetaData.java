/*
 * Password field metadata with validators, default value and text style strings; the constructor
 * sets size 220 by 21, the same as TextMetaData.
 */
package com.talrelin.jaf.ui.metadata;

/**
 * 密码框的元数据
 *
 */
public class PasswordMetaData extends ControlMetaData {

    private static final long serialVersionUID = 1L;

    public String validators;

    public String isave;

    /**
     * 默认值
     */
    public String defaultvalue;

    /**
     * 文本框类型
     */
    public String textstyle = "";

    public PasswordMetaData() {
        this.width = 220;
        this.height = 21;
    }

}
