/*
 * Link control metadata that adds a URL and a target window name to the control fields.
 */
package com.talrelin.jaf.ui.metadata;

/**
 *链接控件的元数据
 */
public class LinkMetaData extends ControlMetaData {

	private static final long serialVersionUID = 1113788352361747427L;

	/**
	 *链接URL
	 */
	public String url;

	/**
	 *窗口的打开方式target="_blank"
	 */
	public String target;
}
