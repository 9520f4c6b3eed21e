/*
 * Text field metadata: text style and type, precision 2, default value, converters in both
 * directions, persistence and popup flags, and an enum factory; the constructor sets size 220 by
 * 21.
 */
package com.talrelin.jaf.ui.metadata;

public class TextMetaData extends ControlMetaData
{

	private static final long serialVersionUID = 5892974332981947366L;

	public TextMetaData()
	{
		this.width = 220;
		this.height = 21;
	}

	/**
	 * 文本框类型，是一般文本还是日期文本<br>
	 *
	 */
	public String textstyle = "";

	/**
	 * 文本框类型
	 */
	public int type = 0;

	/**
	 * 精确度 <br>
	 * 文本值是该精确度的
	 */
	public int precise = 2;

	/**
	 * 默认值
	 */
	public String defaultvalue;

	/**
	 * 组件绑定值的转换器
	 */
	public Object t2mConverter;
	/**
	 * 组件显示值的转换器
	 */
	public Object m2tConverter;

	/**
	 * 文本的是否要长久保存
	 */
	public String isave;

	public boolean ispopup = true;

	public Object enumFactory;

}
