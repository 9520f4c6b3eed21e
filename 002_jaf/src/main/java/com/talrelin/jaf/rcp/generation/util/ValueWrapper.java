/*
 * Assigns a value to a reflected field of an object and returns the same object. The first wrap
 * parses a String into the primitive type picked by a substring of the field's type name; checks
 * run in order and the first match wins. Any other value is stored unchanged. The second wrap
 * picks Boolean, Integer or Double from a class name string.
 */
package com.talrelin.jaf.rcp.generation.util;

import java.lang.reflect.Field;

/**
 * 将String转换为实际类型的Value
 *
 */
public class ValueWrapper {
	/**
	 * @param object
	 * @param f
	 * @return 如果是已知类型则进行包装
	 */
	static public Object wrap(Object object,Field f,Object value)throws IllegalArgumentException,Exception{ 	
		// A null value leaves the field as it was.
		if(value!=null){
			if(value instanceof String){
				if(f.getType().getName().indexOf("boolean")!=-1){
					String stringValue=(String)value;
					f.setBoolean(object, Boolean.valueOf(stringValue).booleanValue());
				}
				else if(f.getType().getName().indexOf("byte")!=-1){
					String stringValue=(String)value;
					f.setByte(object, Byte.parseByte(stringValue));	
				}
				else if(f.getType().getName().indexOf("char")!=-1){
					String stringValue=(String)value;
					// Only the first character is kept: "abc" stores 'a'.
					f.setChar(object, stringValue.charAt(0));
				}
				else if(f.getType().getName().indexOf("short")!=-1){
					String stringValue=(String)value;
					f.setShort(object, Short.parseShort(stringValue));	
				}
				else if(f.getType().getName().indexOf("long")!=-1){
					String stringValue=(String)value;
					f.setLong(object, Long.parseLong(stringValue));	
				}
				else if(f.getType().getName().indexOf("int")!=-1){
					String stringValue=(String)value;
					// For example, "12" into an int field stores 12; text that does not parse
					// throws NumberFormatException to the caller.
					f.setInt(object, Integer.parseInt(stringValue));	
				}
				else if(f.getType().getName().indexOf("double")!=-1){
					String stringValue=(String)value;
					f.setDouble(object, Double.parseDouble(stringValue));	
				}
				else if(f.getType().getName().indexOf("float")!=-1){
					String stringValue=(String)value;
					f.setFloat(object, Float.parseFloat(stringValue));	
				}
				else 
					f.set(object, value);
			}
			else{
				f.set(object, value);
			}
		}
		return object;
	}
	static public Object wrap(Object object,Field f,String value,String classtype)throws IllegalArgumentException,Exception{
		// A null classtype sets nothing; an unknown name stores the string itself.
		if(classtype!=null){
			if(classtype.equals("Boolean"))
				f.set(object, Boolean.valueOf(value));
			else if(classtype.equals("Integer"))
				f.set(object, Integer.valueOf(value));
			else if(classtype.equals("Double"))
				f.set(object, Double.valueOf(value));
			else
				f.set(object, value);
		}	
		return object;
	}
}
