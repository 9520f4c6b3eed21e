/*
 * Parses "yyyy-MM-dd" text with java.sql.Date.valueOf; null or blank gives null. Text with another
 * shape, such as one with a time part, makes valueOf throw IllegalArgumentException.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.sql.Date;

import org.springframework.util.StringUtils;

public class StringToDateConverter implements IConverter {
	private Class clazz;

	/**
	 * The result is always a java.sql.Date, which is a subclass of java.util.Date, even when
	 * java.util.Date was chosen; the class only decides what getToType reports.
	 */
	public StringToDateConverter(Class clazz) {
		if (!(clazz == Date.class || clazz == java.util.Date.class)) {
			throw new IllegalArgumentException(clazz
					+ "is not valid class type");
		}
		this.clazz = clazz;
	}

	public Object convert(Object fromObject) {
		if (fromObject == null || ((String) fromObject).trim().length()==0) {
			return null;
		}else if(!StringUtils.hasText((String)fromObject)){
			return null;
		}
		
		String dataTime = (String) fromObject; //"2007-07-19"
		java.util.Date d = Date.valueOf(dataTime); // 返回java.sql.Date
									// 这个方法中，不能转换参数带有时分秒的字符串
		return new Date(d.getTime()); 
	}

	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return clazz;
	}

}
