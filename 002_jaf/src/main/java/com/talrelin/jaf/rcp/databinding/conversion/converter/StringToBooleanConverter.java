/*
 * Parses text to a Boolean: null or blank gives null, exactly "true" gives true, and any other
 * text, including "TRUE" or "yes", gives false.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import org.springframework.util.StringUtils;

public class StringToBooleanConverter implements IConverter {
	public Object convert(Object fromObject) {
		if (fromObject == null) {
			return null;
		}else if(!StringUtils.hasText((String)fromObject)){
			return null;
		}
		if(fromObject.equals("true")){
			return true;			
		}else{
			return false;   
		}
	}


	public Object getFromType() {		
		return String.class;
	}

	public Object getToType() {		
		return Boolean.class;
	}
}
