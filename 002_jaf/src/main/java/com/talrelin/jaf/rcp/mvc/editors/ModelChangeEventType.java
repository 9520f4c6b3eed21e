package com.talrelin.jaf.rcp.mvc.editors;

/**
 * 模型改变事件类型
 */
public class ModelChangeEventType {
	/**
	 * 刷新树
	 */
	public static final int REFRESH_TREE = 0x01;
	/**
	 * 刷新文本
	 */
	public static final int REFRESH_TEXT = 0x02;
	/**
	 * 刷新表格
	 */
	public static final int REFRESH_TABLE = 0x04;
	/**
	 * 刷新下拉列表
	 */
	public static final int REFRESH_COMBO = 0x08;
	/**
	 * 刷新按钮
	 */
	public static final int REFRESH_BUTTON = 0x10;
	/**
	 * 刷新时同步
	 */
	public static final int SAFE_REFRESH = 0x20;
	/**
	 * 普通刷新
	 */
	public static final int REFRESH_NORMAL = REFRESH_TEXT | REFRESH_COMBO | REFRESH_BUTTON;
	/**
	 * 全部刷新
	 */
	public static final int REFRESH_ALL = REFRESH_TREE | REFRESH_TABLE | REFRESH_NORMAL;
}
