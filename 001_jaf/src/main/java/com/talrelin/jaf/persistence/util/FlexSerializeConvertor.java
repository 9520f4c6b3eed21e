/*
 * Maps a Java type name, given as a plain string, to the name of a Flex-side type through one
 * static lookup table that is filled once when the class loads. getFlexType reads that table and
 * returns null for any name without an entry.
 */
package com.talrelin.jaf.persistence.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 方便jaf ejb dto与flex类对照转换，<br>
 * 将jaf ejb dto类型映射成flex dto类型 <br>
 * 不支持类型:实体dto等 <br>
 * 对于不支持的类型，返回null
 */
public class FlexSerializeConvertor {

	/**
	 * 类型对照map
	 */
	public static Map convertMap = new HashMap();

	static {

		convertMap.put("List", "ArrayCollection");
		convertMap.put("Boolean", "Boolean");
		convertMap.put("byte[]", "ByteArray");
		convertMap.put("Date", "Date");
		convertMap.put("Integer", "String");
		convertMap.put("null", "null");// 空类型
		convertMap.put("Double", "Number");
		convertMap.put("Map", "Object");
		convertMap.put("String", "String");
		convertMap.put("boolean", "Boolean");
		convertMap.put("int", "String");
		convertMap.put("Short", "int");
		convertMap.put("short", "int");
		convertMap.put("double", "String");
		convertMap.put("Long", "String");
		convertMap.put("long", "String");
		convertMap.put("Float", "String");
		convertMap.put("float", "String");
		convertMap.put("Character", "String");
		convertMap.put("char", "String");
		
		
		
		convertMap.put("Character[]", "String");
		convertMap.put("char[]", "String");
		
		convertMap.put("BigInteger", "String");
		convertMap.put("BigDecimal", "String");
		convertMap.put("Calendar", "Date");
		convertMap.put("Collection", "ArrayCollection");
		convertMap.put("Time", "Date");
		convertMap.put("Timestamp", "Date");
		
		// 识别Clob类型
		convertMap.put("Clob", "String");
		convertMap.put("clob", "String");
		// 识别大写基本数据类型
		convertMap.put("INTEGER", "String");
		convertMap.put("LONG", "String");
		convertMap.put("SHORT", "int");

	}

	/**
	 * 获得Flex端类型
	 * 
	 * @param jafType
	 *            jaf类型
	 * @return Flex类型
	 */
	public static String getFlexType(String jafType) {

		// Keys match exactly and by case, so "Integer" and "INTEGER" both resolve to "String" but
		// "integer" returns null. The key "null" returns the string "null", which differs from the
		// null returned for a missing key.
		return (String) convertMap.get(jafType);
	}

}
