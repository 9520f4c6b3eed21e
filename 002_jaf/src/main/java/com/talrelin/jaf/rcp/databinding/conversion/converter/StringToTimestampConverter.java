/*
 * Parses "yyyy-MM-dd HH:mm:ss" text, with an optional fraction of a second, into a
 * java.sql.Timestamp through Timestamp.valueOf; null or blank text gives null.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import com.talrelin.jaf.common.util.Assert;

import java.sql.Timestamp;

import org.springframework.util.StringUtils;

public class StringToTimestampConverter implements IConverter {
	private Class clazz;

	public StringToTimestampConverter(Class clazz) {
		if (!(clazz == Timestamp.class)) {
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
		// "2008-04-10 10:05:42" and "2008-04-10 10:05:42.0" both parse. A date without a time,
		// such as "2008-04-10", makes valueOf throw an IllegalArgumentException that reaches the
		// caller.
		return convert((String) fromObject);
	}

	/**
	 * @param time 形如"2008-04-10 10:05:42.0"的时间戳字符串
	 */
	private Timestamp convert(String time) {
		if (time.trim().length() == 0) {
			return null;
		}
		return Timestamp.valueOf(time);
	}

	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return clazz;
	}

}
