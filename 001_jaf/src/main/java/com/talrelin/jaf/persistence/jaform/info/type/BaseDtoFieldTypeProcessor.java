package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 缺省的字段类型处理器：按标准SQL类型名（及JDBC驱动报告的常见类型名）映射java类型，
 * 与数据库种类无关
 */
public class BaseDtoFieldTypeProcessor implements IDtoFieldTypeProcessor {

	/**
	 * Keys are upper-case type names, as JDBC DatabaseMetaData reports them (TYPE_NAME). The
	 * lower-case PostgreSQL names (int4, bpchar, ...) are looked up upper-cased.
	 */
	public static Map map = new HashMap();

	static {
		map.put("CHAR", "String");
		map.put("CHARACTER", "String");
		map.put("VARCHAR", "String");
		map.put("LONG VARCHAR", "String");
		map.put("TEXT", "String");
		map.put("BPCHAR", "String");
		map.put("SMALLINT", "Short");
		map.put("INT2", "Short");
		map.put("INT", "Integer");
		map.put("INTEGER", "Integer");
		map.put("INT4", "Integer");
		map.put("SERIAL", "Integer");
		map.put("BIGINT", "Long");
		map.put("INT8", "Long");
		map.put("BIGSERIAL", "Long");
		map.put("DECIMAL", "BigDecimal");
		map.put("NUMERIC", "BigDecimal");
		map.put("REAL", "BigDecimal");
		map.put("FLOAT", "BigDecimal");
		map.put("FLOAT4", "BigDecimal");
		map.put("DOUBLE", "BigDecimal");
		map.put("FLOAT8", "BigDecimal");
		map.put("BOOLEAN", "Boolean");
		map.put("BOOL", "Boolean");
		map.put("DATE", "Date");
		map.put("TIME", "Time");
		map.put("TIMESTAMP", "Timestamp");
		map.put("BLOB", "byte[]");
		map.put("BYTEA", "byte[]");
		map.put("CLOB", "Clob");
	}

	/**
	 * 缺省处理器处理所有字段
	 */
	public boolean canProcess(ColumnInfo ci) {
		return true;
	}

	/**
	 * 根据字段类型返回 java包装类的简写，未知类型返回null
	 *
	 * @param ci
	 *            ColumnInfo
	 * @return String
	 */
	public String getType(ColumnInfo ci) {
		if (ci.getType() == null) {
			return null;
		}
		return (String) map.get(ci.getType().toUpperCase());
	}

}
