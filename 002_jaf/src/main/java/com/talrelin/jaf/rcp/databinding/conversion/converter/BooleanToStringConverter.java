/*
 * Renders a Boolean as "true" or "false" through toString, and passes null through unchanged
 * instead of producing an empty string.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

public class BooleanToStringConverter implements IConverter {
	public Object convert(Object fromObject) {		
		if(fromObject == null){
            return null;
        }
		return fromObject.toString();
	}
	public Object getFromType() {
		return Boolean.class;
	}

	public Object getToType() {
		return String.class;
	}
}
