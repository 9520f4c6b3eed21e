/*
 * Formats a java.sql.Date or java.util.Date as "yyyy-MM-dd" text and turns null into an empty
 * string. The class given to the constructor is checked and then only reported by getFromType.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateToStringConverter implements IConverter{
	Class clazz;
	public DateToStringConverter(Class clazz){
		if (!(clazz == Date.class || clazz == java.util.Date.class )) {
			throw new IllegalArgumentException(clazz + "is not valid class type");
		}
		this.clazz = clazz;
	}
	public Object convert(Object fromObject) {
		if(fromObject == null){
			return "";
		}
        else if(fromObject.getClass() == Date.class){
        	// Exact class match, so subclasses such as Timestamp skip both branches and end in
        	// plain toString. A new SimpleDateFormat is built on each call because it holds
        	// mutable state.
        	return fromObject.toString();
		}
        else if(fromObject.getClass() == java.util.Date.class){
        	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        	return dateFormat.format(fromObject);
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
