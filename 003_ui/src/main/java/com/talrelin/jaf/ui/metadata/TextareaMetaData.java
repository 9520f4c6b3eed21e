/*
 * Text area metadata with a default value and wrap and init flags; the constructor sets size 220
 * by 60 and inner height 79.
 */
package com.talrelin.jaf.ui.metadata;

public class TextareaMetaData extends ControlMetaData
{

	/**
	 * 默认值
	 */
	public String defaultvalue;

	// 是否允许换行
	public boolean warp;

	public boolean initvalue;

	private static final long serialVersionUID = -3260027574786053613L;

	public TextareaMetaData()
	{
		super();
		this.width = 220;
		this.height = 60;
		this.innercompositeheight = 79;
	}

}
