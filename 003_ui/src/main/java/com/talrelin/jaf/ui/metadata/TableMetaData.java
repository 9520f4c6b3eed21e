/*
 * Table metadata: facade, paging and table type settings, click and double-click actions, a label
 * provider class path, an id column, a checkbox flag and a list of ColumnMetaData built up through
 * addColumn. The constructor sets the size to 900 by 480.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格的元数据 表格组件
 */
public class TableMetaData
        extends ControlMetaData
{

    public String tablefacade = "";

    public String selectRows;

    public String rowonclick;
    /**
     * 翻页属性
     */
    public String pagingtable = "";
    /**
     * 表格属性
     */
    public String tabletype = "normal";
    /**
     * 双击时的action
     */
    public String doubleclick;
    /**
     * 表格标签显示提供类
     */
    public String tableLabelProviderClassPath = "";
    /**
     * 参照单击查找
     */
    public String refSingleClick;
    /**
     * 参照双击查找
     */
    public String refDoubleClick;
    /**
     * 表格的ID列
     */
    public String idcolumn = "";
    /**
     * 表格的列列表
     */
    public List columnList = new ArrayList();
    /**
     * 多选框
     */
    public boolean showcheckbox;

    public int rows;

    /**
     * 构造函数
     */
    public TableMetaData()
    {
        this.height = 480;
        this.width = 900;
    }

    /**
     * 往表格中加入列
     *
     * @param clnMetaData
     */
    public void addColumn(ColumnMetaData clnMetaData)
    {
        // columnList starts as an empty list, so addColumn works right after construction; null or
        // duplicate columns are not rejected, and columns keep the order they were added in.
        columnList.add(clnMetaData);
    }


}
