package com.talrelin.jaf.rcp.databinding.conversion.converter;

import com.talrelin.jaf.common.util.Assert;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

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

		// The output is "2008-04-10 10:05:42", without the fraction: the timestamp text binding's
		// validator accepts nothing longer, and StringToTimestampConverter reads it back.
		Assert.isTrue(fromObject instanceof Timestamp);
		String toStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Timestamp) fromObject);
		return toStr;
	}

	public Object getFromType() {
		return clazz;
	}

	public Object getToType() {
		return String.class;
	}

}
