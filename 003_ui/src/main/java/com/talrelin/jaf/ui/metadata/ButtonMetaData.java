/*
 * Holds a button's settings: default size hints of 75 by 25, a row layout name, a required-check
 * flag, a message prefix, tip text and whether it sits in the button area.
 */
package com.talrelin.jaf.ui.metadata;

/**
 * 按钮的元数据
 *
 */
public class ButtonMetaData extends ControlMetaData {

    private static final long serialVersionUID = -4424193727866073287L;

    public int buttonwidthhint = 75;

    public int buttonheighthint = 25;

    public String layout = "rowLayout";

    public boolean checkrequired = false;

    /**
     * 确认信息前缀
     */
    public String messageNamePrix = "";

    /**
     * 提示内容
     */
    public String tipscontent = "";

    /**
     * 标志是否在buttons区域 如果是则在按钮区 如果为false 则在其他区域
     * */
    public boolean isInButtonArea = true;

}
