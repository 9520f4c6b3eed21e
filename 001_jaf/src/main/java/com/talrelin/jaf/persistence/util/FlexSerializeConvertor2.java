/*
 * Holds a second Java-to-Flex type-name table, read the same way as FlexSerializeConvertor but
 * with several different targets: int and INTEGER give int; double, long, float and LONG give
 * Number; Double gives String; and entries for Number and Byte are added.
 */
package com.talrelin.jaf.persistence.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 适合于flex下的处理
 * 
 */
public class FlexSerializeConvertor2 {


	/**
	 * The map is public and mutable, so an entry put here at run time changes later getFlexType
	 * results.
	 */
	public static Map convertMap = new HashMap();

	static {

		//将其映射程Flex可以认识的类型
		convertMap.put("List", "ArrayCollection");
		convertMap.put("Boolean", "Boolean");
		convertMap.put("byte[]", "ByteArray");
		convertMap.put("Date", "Date");
		convertMap.put("Integer", "String");
		convertMap.put("null", "null");// 空类型
		convertMap.put("Double", "String");  
		convertMap.put("Map", "Object");
		convertMap.put("String", "String");
		convertMap.put("boolean", "Boolean");
		convertMap.put("int", "int");
		convertMap.put("Short", "int");
		convertMap.put("short", "int");
		convertMap.put("double", "Number");     
		convertMap.put("Long", "String");
		convertMap.put("long", "Number");
		convertMap.put("Float", "String");
		convertMap.put("float", "Number");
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
    
		convertMap.put("Number", "String");
		convertMap.put("Byte", "String");
		
		//Clob可用string处理
		convertMap.put("Clob", "String");
		convertMap.put("clob", "String");
		// 识别大写基本数据类型
		convertMap.put("INTEGER", "int");
		convertMap.put("LONG", "Number");
		convertMap.put("SHORT", "int");
		
	}

	public static String getFlexType(String jafType) {

		// Names that are unknown or cased differently return null, such as "Int" or "Clob " with a
		// trailing space. "clob" and "Clob" are both listed, so either casing resolves to String.
		return (String) convertMap.get(jafType);
	}

}
