/*
 * Formats a BigDecimal as text with a fixed number of decimal places, rounding half-up, and turns
 * null into an empty string.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.math.BigDecimal;

public class BigDecimalToStringConverter implements IConverter{
	/**
	 * Decimal places used by convert; public and starts at 2, so 1.005 becomes "1.01" and 3
	 * becomes "3.00".
	 */
	public int scale;
	{
		scale = 2;
	}
	public BigDecimalToStringConverter(Class clazz){
		if (!(clazz == BigDecimal.class)) {
			throw new IllegalArgumentException(clazz + "is not valid class type");
		}
	}
	public Object convert(Object fromObject) {
        if (fromObject == null) {
            return "";
        }
        BigDecimal format = ((BigDecimal)fromObject).setScale(scale,BigDecimal.ROUND_HALF_UP);
        
		return format.toString();
	}

	public Object getFromType() {		
		return BigDecimal.class;
	}

	public Object getToType() {		
		return String.class;
	}

}
