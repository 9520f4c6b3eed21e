/*
 * Date control metadata that adds only a string default value to the inherited fields.
 */
package com.talrelin.jaf.ui.metadata;

public class DateMetaData extends ControlMetaData
{
	/**
	 * 默认值
	 */
	public String defaultvalue;

	private static final long serialVersionUID = -6939998252829356123L;
}
