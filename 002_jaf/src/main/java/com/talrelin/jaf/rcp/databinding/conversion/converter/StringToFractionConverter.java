/*
 * Parses text into a BigDecimal and shifts the decimal point left by suffix places, so "12345"
 * with suffix 2 gives 123.45; a negative suffix shifts it right.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.math.BigDecimal;

import org.springframework.util.StringUtils;

/**
 * 将字符串转换为BigDecimal，并将小数点左移suffix位
 */
public class StringToFractionConverter implements IConverter{
	
	private int suffix;
	
	public StringToFractionConverter(int suffix){
		this.suffix = suffix;
	}
	
	public Object convert(Object source) {
		
		String s = (String)source;
		if (s == null || s.trim().length()==0) {
			return null;
		}else if(!StringUtils.hasText((String)source)){
			return null;
		}
		
		// Malformed text is not caught here: the NumberFormatException from the BigDecimal
		// constructor reaches the caller.
		return new BigDecimal(s).movePointLeft(suffix);
	}

	
	public Object getFromType() {		
		return String.class;
	}

	public Object getToType() {		
		return BigDecimal.class;
	}

	/**
	 * @param suffix The suffix to set.
	 */
	public void setSuffix(int suffix) {
		this.suffix = suffix;
	}

	/**
	 * @return Returns the suffix.
	 */
	public int getSuffix() {
		return suffix;
	}

}
