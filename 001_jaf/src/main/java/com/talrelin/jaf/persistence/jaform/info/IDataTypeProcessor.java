/*
 * Contract for processors that say whether they handle a ColumnInfo and return its type strings.
 */
package com.talrelin.jaf.persistence.jaform.info;

/**
 * columninfo的type类型获取处理类，主要是数据库字段类型和java类型的映射关系
 *
 */
public interface IDataTypeProcessor {
	
	public boolean canProcess(ColumnInfo c);
	public String getType(ColumnInfo c);
	public String getCanonicalType(ColumnInfo c);

}
