/*
 * Maps MySQL column type names to Java wrapper names through a shared static table, for columns
 * whose database type equals MYSQL ignoring case.
 */
package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

public class MysqlDtoFieldTypeProcessor implements IDtoFieldTypeProcessor{

	public static Map map = new HashMap();

	static {
		map.put("INT", "Integer");
		map.put("INT UNSIGNED", "Integer");
		map.put("DATETIME", "Timestamp");
	}
	
	public boolean canProcess(ColumnInfo ci) {
		if(ci.getDatabaseType().equalsIgnoreCase("MYSQL")) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * 根据字段类型返回 java包装类的简写
	 *
	 * @param ci ColumnInfo
	 * @return String
	 */
	public String getType(ColumnInfo ci) {
		// The lookup is exact and case-sensitive, so an unlisted type such as "int" yields null.
		return (String) map.get(ci.getType());
	}

}
