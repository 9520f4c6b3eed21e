/*
 * Parses text into Integer, Long, Short, Double, Float or Byte by reflectively calling the
 * wrapper's String constructor; null, empty or whitespace-only text gives null.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class StringToNumberConverter implements IConverter {

	Class clazz;
	private Log log = LogFactory.getLog(StringToNumberConverter.class);
	
	public StringToNumberConverter(Class clazz){
		if (!(clazz == Integer.class || clazz == Long.class
				|| clazz == Short.class || clazz == Double.class || clazz == Float.class
				|| clazz == Byte.class)) {			
			throw new IllegalArgumentException(clazz + "is not valid class type");
		}
		this.clazz = clazz;	
	}
	public Object convert(Object fromObject) {
		if (fromObject == null || ((String) fromObject).trim().length()==0) {
			return null;
		}else if(!StringUtils.hasText((String)fromObject)){
			return null;
		}
		try{
			// "42" for Integer gives 42. "4.2" for Integer, "300" for Byte, or text with
			// surrounding spaces makes the constructor throw; newInstance wraps that in an
			// InvocationTargetException, which is logged and turned into null rather than
			// rethrown.
			Constructor constr = clazz.getConstructor(String.class);
			Object o = constr.newInstance(fromObject);
			return o;
		}catch(RuntimeException e){
			throw e;
		}catch(Exception e){
			//这里的异常处理只是把异常打印出来而已
			log.error(e);
		}
		return null;
	}


	public Object getFromType() {		
		return String.class;
	}

	public Object getToType() {		
		return clazz;
	}
}
