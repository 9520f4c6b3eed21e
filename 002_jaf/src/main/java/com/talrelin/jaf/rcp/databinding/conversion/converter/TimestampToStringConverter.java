package com.talrelin.jaf.rcp.databinding.conversion.converter;

import com.talrelin.jaf.common.util.Assert;

import java.sql.Timestamp;

public class TimestampToStringConverter implements IConverter {
	
	private Class clazz;

	public TimestampToStringConverter(Class clazz) {		
		if (!(clazz == Timestamp.class)) {
			throw new IllegalArgumentException(clazz
					+ "is not valid class type");
		}
		this.clazz = clazz;
	}

	public Object convert(Object fromObject) {
		if (fromObject == null) {
			return "";
		}

		// The output keeps at least one fractional digit, as in "2008-04-10 10:05:42.0", which
		// StringToTimestampConverter reads back.
		Assert.isTrue(fromObject instanceof Timestamp);
		String toStr = fromObject.toString();
		return toStr;
	}

	public Object getFromType() {
		return clazz;
	}

	public Object getToType() {
		return String.class;
	}

}
