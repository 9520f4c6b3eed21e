/*
 * Module metadata: id, class name, name, image, global type, model and a raw list of pages;
 * PageMetaData refers back to its module through moduleMetadata.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 模块数据元
 *
 */
public class ModuleMetaData extends AbstractBasicMetaData
{

    private static final long serialVersionUID = 5549804227545598428L;

    /**
     * 模块包含的页面元数据
     */
    public List pagelist;

    /**
     * 模块id
     */
    public String id;

    /**
     * 模块类名
     */
    public String classname;

    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块附带的图标
     */
    public String image;

    /**
     * 全局类型
     */
    public String globaltype;

    /**
     * 模块对应的模型
     */
    public String model;
}
