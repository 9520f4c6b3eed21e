/*
 * Maps Oracle column types to Java wrapper names through a shared static table, accepting only
 * columns whose database type equals Oracle ignoring case.
 */
package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

public class OrcaleDtoFieldTypeProcessor implements IDtoFieldTypeProcessor {
	static public Map map = new HashMap();

	static {
		map.put("VARCHAR2", "String");
		map.put("NUMBER", "BigDecimal");
		map.put("NUMBER20", "Integer");
		map.put("TIMESTAMP(6)", "Timestamp");
	}

	public OrcaleDtoFieldTypeProcessor() {
	}

	public boolean canProcess(ColumnInfo ci) {
		if(ci.getDatabaseType().equalsIgnoreCase("Oracle")) {
			return true;
		}
		else
			return false;
	}

	/**
	 * 根据字段类型返回 java包装类的简写
	 * 
	 * @param ci
	 *            ColumnInfo
	 * @return String
	 */
	public String getType(ColumnInfo ci) {
		// 宽度22、精度0的NUMBER映射为Integer
		if (ci.getType().equals("NUMBER") && ci.getWidth() == 22 && ci.getScale() == 0) {
			// NUMBER20 is a table key rather than a column type, reached only through this width
			// and scale check. For example, NUMBER with width 22 and scale 2 skips it and gets
			// BigDecimal.
			return (String) map.get("NUMBER20");
		} else {
			// Other type strings are looked up exactly as given, and unlisted ones return null.
			return (String) map.get(ci.getType());
		}

	}

}
