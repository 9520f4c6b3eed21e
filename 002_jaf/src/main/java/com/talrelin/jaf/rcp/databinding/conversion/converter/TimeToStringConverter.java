/*
 * Formats a java.sql.Time as its "HH:mm:ss" toString, e.g. "13:46:40", and turns null into an
 * empty string.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import com.talrelin.jaf.common.util.Assert;

import java.sql.Time;

public class TimeToStringConverter implements IConverter {
	private Class clazz;

	public TimeToStringConverter(Class clazz) {
		
		if (!(clazz == Time.class)) {
			throw new IllegalArgumentException(clazz
					+ "is not valid class type");
		}
		this.clazz = clazz;
	}

	public Object convert(Object fromObject) {
		if (fromObject == null) {
			return "";
		}

		// The input must be a Time, as checked by Assert.isTrue; the class from the constructor is
		// only reported by getFromType.
		Assert.isTrue(fromObject instanceof Time);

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
