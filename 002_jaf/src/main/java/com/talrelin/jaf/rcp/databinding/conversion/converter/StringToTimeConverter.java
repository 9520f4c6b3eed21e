/*
 * Parses "HH:mm:ss" text, e.g. "13:46:40", into a java.sql.Time through Time.valueOf; null or
 * blank text gives null.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import com.talrelin.jaf.common.util.Assert;

import java.sql.Time;

import org.springframework.util.StringUtils;

public class StringToTimeConverter implements IConverter {
	private Class clazz;

	/**
	 * Only Time.class is accepted, and it is only reported by getToType.
	 */
	public StringToTimeConverter(Class clazz) {
		if (!(clazz == Time.class)) {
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
		Assert.isTrue(fromObject instanceof String);
		// The String cast selects the private overload below. Malformed text such as "13:46" makes
		// Time.valueOf throw IllegalArgumentException, which is not caught.
		return convert((String) fromObject);
	}

	/**
	 * @param time 形如"13:46:40"的时间字符串
	 */
	private Time convert(String time) {
		if (time.trim().length() == 0) {
			return null;
		}
		return Time.valueOf(time);
	}

	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return clazz;
	}

}
