/*
 * Serializable bean for one table cell that implements ICell. Its three fields are
 * package-visible, so classes in this package can read and set them without the accessors.
 */
package com.talrelin.jaf.web.tag.table.treetable;

import java.io.Serializable;

/**
 * 表格单元格的定义：样式类名、显示值和id。
 */
public class CellDefine implements ICell, Serializable {

	private static final long serialVersionUID = 6795392451237843211L;

	String id;

	String className;

	String value;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
