/*
 * Parses text into a BigDecimal through its String constructor, found by reflection; null, empty
 * or whitespace-only text gives null.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class StringToBigDecimalConverter implements IConverter {
	Class clazz;
	private Log log = LogFactory.getLog(StringToBigDecimalConverter.class);
	public StringToBigDecimalConverter(Class clazz){
		if (!(clazz == BigDecimal.class)) {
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
		// Text is not trimmed, so " 1.5" or "abc" makes the constructor throw; newInstance wraps
		// that in an InvocationTargetException, which is logged and yields null. By contrast,
		// "1.50" gives 1.50 with scale 2.
		try{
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
		return BigDecimal.class;
	}
}
