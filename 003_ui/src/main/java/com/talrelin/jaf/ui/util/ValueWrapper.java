/*
 * Sets a reflected field on an object from a value and returns that same object. The first
 * overload converts strings by the field's type name; the second converts by a given wrapper class
 * name. A null value, or a null classtype, leaves the object untouched.
 */
package com.talrelin.jaf.ui.util;

import java.lang.reflect.Field;

public class ValueWrapper {

	public static Object wrap(Object object, Field field, Object value)
			throws IllegalArgumentException, Exception {
		if (value == null) {
			return object;
		}
		if (value instanceof String) {
			// The checks run in this order, and the first type name containing the word wins.
			// Example: field type "int" takes "42" through Integer.parseInt and setInt, storing
			// 42. A string that does not parse throws NumberFormatException.
			if (field.getType().getName().indexOf("boolean") != -1) {
				//bool值
				String str = (String) value;
				// new Boolean(str) is true only for "true" in any case. Any other text gives false
				// without an exception.
				field.setBoolean(object, new Boolean(str).booleanValue());
			} else if (field.getType().getName().indexOf("byte") != -1) {
				String b = (String) value;
				field.setByte(object, Byte.parseByte(b));
			} else if (field.getType().getName().indexOf("char") != -1) {
				String str = (String) value;
				// Only the first character is stored; an empty string throws
				// StringIndexOutOfBoundsException.
				field.setChar(object, str.charAt(0));
			} else if (field.getType().getName().indexOf("short") != -1) {
				String b = (String) value;
				field.setShort(object, Short.parseShort(b));
			} else if (field.getType().getName().indexOf("long") != -1) {
				String str = (String) value;
				field.setLong(object, Long.parseLong(str));
			} else if (field.getType().getName().indexOf("int") != -1) {
				//整形
				String str = (String) value;
				field.setInt(object, Integer.parseInt(str));
			} else if (field.getType().getName().indexOf("double") != -1) {
				//double
				String str = (String) value;
				field.setDouble(object, Double.parseDouble(str));
			} else if (field.getType().getName().indexOf("float") != -1) {
				//float值
				String str = (String) value;
				field.setFloat(object, Float.parseFloat(str));
				
			} else {
				//String,字符串
				field.set(object, value);
			}
		}else {
			//非 字符串，例如对象类型，数组类型等 都走此逻辑
			field.set(object, value);
		}
		return object;
	}
	public static Object wrap(Object object, Field field, String  value,String classtype)
	throws IllegalArgumentException, Exception {
	if (classtype == null) {
		return object;
	}
	// "Boolean" gives true only for "true" in any case, and false for other text. Any other
	// classtype name stores the string as it is.
	if (classtype!=null&&classtype.equals("Boolean")) {
			//bool值
			field.set(object, new Boolean(value));
	} else if (classtype!=null&&classtype.equals("Integer")) {
			field.set(object, new Integer(value));
		} else if (classtype!=null&&classtype.equals("Double")) {
			//double
			field.set(object,new Double(value));
		} else {
			//String,字符串
			field.set(object, value);
		}
	return object;
}

}
