/*
 * Pairs a DTO property's name and short Java type name with the column it comes from. It is a
 * plain holder with no checks, filled in by whatever builds the DTO description.
 */
package com.talrelin.jaf.persistence.jaform.info;

/**
 * Dto 字段信息：字段名、java类型及对应的数据库字段，供模板生成代码使用
 */
public class FieldInfo {

	ColumnInfo column;

	/*
	 * 字段名，如 userName
	 */
	String name;

	/*
	 * java类型的简写，如 String、BigDecimal
	 */
	String type;

	public ColumnInfo getColumn() {
		return column;
	}

	public void setColumn(ColumnInfo column) {
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
