/*
 * Report display metadata: a report path, DTO property names, a parameter expression and a style
 * number that defaults to 511.
 */
package com.talrelin.jaf.ui.metadata;

/**
 * 报表展示控件的类
 *
 */
public class ReportMetaData extends ControlMetaData {


    private static final long serialVersionUID = 1L;

    public String reportPath = "";      //路径
    public String dtos = "";            //DTO 属性名称
    public String paramMap = "";    //参数表达式

    public int reportStyle = 511;

}
