/*
 * List control metadata: default value, read-only and multi-select flags, and option source fields
 * (a mapper list, factory, display and underly names) like ComboMetaData; the constructor sets
 * size 180 by 40.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 列表控件的元数据
 */
public class ListMetaData extends ControlMetaData {

    /**
     * 默认值
     */
    public String defaultvalue;

    /**
     * 是否只读
     */
    public boolean readonly = true;

    /**
     * 组件是否支持多选
     */
    public boolean multi = false;

    public String propertyname;

    public String backtomodelvalue;

    public String modelsource;

    public boolean mutisel;

    public List mapperlist;

    /**
     * 生成代码的方式一
     */
    public String factory;

    public String display;

    public String underly;

    private static final long serialVersionUID = 4399374998816125625L;

    public ListMetaData()
    {
        super();
        this.width = 180;
        this.height = 40;
    }

}
