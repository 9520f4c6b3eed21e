/*
 * Formats a boxed number with its own toString, e.g. Double 2.0 becomes "2.0", and turns null into
 * an empty string.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

public class NumberToStringConverter implements IConverter{
	Class clazz;
	/**
	 * Accepts only the six wrapper classes; the chosen class is only reported by getFromType and
	 * does not affect the formatting.
	 */
	public NumberToStringConverter(Class clazz){
		if (!(clazz == Integer.class || clazz == Long.class || clazz == Short.class || clazz == Double.class || clazz == Byte.class|| clazz == Float.class)) {
			throw new IllegalArgumentException(clazz + "is not valid class type");
		}
		this.clazz = clazz;
	}
	public Object convert(Object fromObject) {
		if(fromObject == null){
            return "";
        }
		return fromObject.toString();
	}

	public Object getFromType() {		
		return clazz;
	}

	public Object getToType() {		
		return String.class;
	}

}
