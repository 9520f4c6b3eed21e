/*
 * Combo box metadata: default value, at most 10 visible items, read-only by default, and option
 * sources (a list, factory, display and underly names, enum factory and parameter); the
 * constructor sets size 220 by 21.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

public class ComboMetaData extends ControlMetaData {

    /**
     * 默认值
     */
    public String defaultvalue;

    /**
     * combo组件 允许显示的选项的最大项数
     */
    public int visibleitemcount = 10;

    public String propertyname;

    /**
     * 是否只读
     */
    public boolean readonly = true;

    public String backtomodelvalue;

    public String modelsource;

    public Object enumFactory;

    public String enumParam;

    private static final long serialVersionUID = 6553961326088518615L;

    public int size = 10;

    public List mapperlist;
    public String factory;
    public String display;
    public String underly;

    public ComboMetaData() {
        this.width = 220;
        this.height = 21;
    }

}
