/*
 * Tree metadata: facade and factory names, an expand level starting at 0, a double-click action, a
 * property name and flags for navigation and checkboxes.
 */
package com.talrelin.jaf.ui.metadata;

public class TreeMetaData extends ControlMetaData
{

	private static final long serialVersionUID = 4368840033508586972L;

	public String treefacade;

	public boolean intvalue;

	/**
	 * 载入树的详细数据
	 */
	public String factory;

	/**
	 * 树的展开级别
	 */
	public int expandLevel = 0;

	/**
	 * 双击时的action
	 */
	public String doubleclick;

	public String propertyname;

	/**
	 * 是否显示导航
	 */
	public boolean shownav;

	/**
	 * 设置树组件是否显示Checkbox
	 */
	public boolean showcheckbox;
}
