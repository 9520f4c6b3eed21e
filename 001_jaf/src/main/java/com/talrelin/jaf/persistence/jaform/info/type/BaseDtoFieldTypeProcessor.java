package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.db.db2.DB2TableInfo;
import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 缺省的字段类型处理器：按标准SQL类型名（及JDBC驱动报告的常见类型名）映射java类型，
 * 与数据库种类无关
 */
public class BaseDtoFieldTypeProcessor implements IDtoFieldTypeProcessor {

	/**
	 * Keys are upper-case type names, as JDBC DatabaseMetaData reports them (TYPE_NAME): DB2's
	 * names, which are the standard SQL ones, plus other common names. The lower-case PostgreSQL
	 * names (int4, bpchar, ...) are looked up upper-cased.
	 */
	public static Map map = new HashMap(DB2TableInfo.map);

	static {
		map.put("CHAR", "String");
		map.put("TEXT", "String");
		map.put("BPCHAR", "String");
		map.put("INT2", "Short");
		map.put("INT", "Integer");
		map.put("INT4", "Integer");
		map.put("SERIAL", "Integer");
		map.put("INT8", "Long");
		map.put("BIGSERIAL", "Long");
		map.put("NUMERIC", "BigDecimal");
		map.put("FLOAT", "BigDecimal");
		map.put("FLOAT4", "BigDecimal");
		map.put("FLOAT8", "BigDecimal");
		map.put("BOOLEAN", "Boolean");
		map.put("BOOL", "Boolean");
		map.put("BYTEA", "byte[]");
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
