/*
 * Describes one table column: its title, bound property, number precision, format patterns, editor
 * type and the mapper list used by combo editors. The constructors cover plain, numeric,
 * formatted, date and cascaded columns. getMapperList resolves the mappers. create is unsupported
 * because a column is not built as a standalone control.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.ui.util.ReflectiveUtil;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * 通用列元数据
 * 
 * 
 */
public class ColumnMetaData extends ControlMetaData {

	// 当类型为numbercolumn时的精度控制
	public int fractionDigits = 2;

	// 格式化控制
	public String pattren = "";

	// 当类型为dateColumn时的格式控制
	public String datePattren = "";

	// 日志
	private static Log logger = LogFactory.getLog(ColumnMetaData.class);

	/**
	 * Set only by the constructor that takes a List, and it marks mapperList as already holding
	 * ready mappers.
	 */
	private boolean fromcode = false;

	// 标题属性
	public String title;

	public List mapperList;

	// 编辑器类型(text,combo)用于table
	public String editorType;

	// 绑定的factory,通过反射调用得到mapper列表
	public String factory;

	public ColumnMetaData() {
		super();
	}

	/**
	 * This form stores the title in the inherited text field rather than in title, and also
	 * records a width.
	 */
	public ColumnMetaData(String title, int width) {
		super();
		this.text = title;
		this.width = width;
	}

	/**
	 * 普通列
	 * 
	 * @param title
	 * @param propertyName
	 */
	public ColumnMetaData(String title, String propertyName) {
		super();
		this.title = title;
		this.binding = propertyName;
	}

	/**
	 * 数字类型
	 * 
	 * @param title
	 * @param propertyName
	 * @param fractionDigits
	 */
	public ColumnMetaData(String title, String propertyName, int fractionDigits) {
		super();
		this.title = title;
		this.binding = propertyName;
		this.fractionDigits = fractionDigits;
	}

	/**
	 * 格式化类型
	 * 
	 * @param title
	 * @param propertyName
	 * @param fractionDigits
	 * @param pattren
	 */
	public ColumnMetaData(String title, String propertyName,
			int fractionDigits, String pattren) {
		super();
		this.title = title;
		this.binding = propertyName;
		this.fractionDigits = fractionDigits;
		this.pattren = pattren;
	}

	public ColumnMetaData(String title, String propertyName, String editorType) {
		super();
		this.title = title;
		this.binding = propertyName;
		this.editorType = editorType;
	}

	public ColumnMetaData(String title, String propertyName, String pattren,
			boolean isDateObject) {
		super();
		this.title = title;
		this.binding = propertyName;
		this.datePattren = pattren;

	}

	/**
	 * 联动类型
	 * 
	 * @param title
	 * @param propertyName
	 * @param mapperList
	 */
	public ColumnMetaData(String title, String propertyName, List mapperList) {
		super();
		this.title = title;
		this.binding = propertyName;
		this.mapperList = mapperList;
		this.fromcode = true;
		// Supplying a mapper list always selects the combo editor.
		this.editorType = "combo";
	}

	/**
	 * A non-empty factory is used only when mapperList is null. Otherwise a list from the List
	 * constructor is returned as it is, and any other list goes through MapperMetaData.convert.
	 */
	public List getMapperList() {
		//没有mapper但定义了factory的情况下
		if(mapperList == null && factory != null && !factory.equals(""))
			return parseFactory();
		if (this.fromcode)
			return mapperList;
		else
			return MapperMetaData.convert(mapperList);
	}

	/**
	 * 如果factory 有定义,则解析factory,调用已有类方法
	 * @return
	 */
	private List parseFactory() {
		List rtList = null;

		try {
			// The factory string is passed to ReflectiveUtil with no arguments. Any exception is
			// logged and null is returned.
			rtList = (List) ReflectiveUtil.reflectMethod(factory, null);
		} catch (Exception e) {
			logger.error(e);
		}

		return rtList;

	}

	/**
	 * This leaves fromcode unchanged, so a list set here is still converted unless the List
	 * constructor was used.
	 */
	public void setMapperList(List mapperList) {
		this.mapperList = mapperList;

	}

	@Override
	public Control create(Composite parent) {
		throw new UnsupportedOperationException();
	}

	public int getFractionDigits() {
		return fractionDigits;
	}

	public void setFractionDigits(int fractionDigits) {
		this.fractionDigits = fractionDigits;
	}

	public String getPattren() {
		return pattren;
	}

	public void setPattren(String pattren) {
		this.pattren = pattren;
	}
}
