/*
 * Checks that a numeric string has no more decimal places than the configured precision. Blank
 * text and text without a dot pass.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import org.springframework.util.StringUtils;

import com.talrelin.jaf.ui.validator.ValidationError;

public class DigitalPreciseValidator implements com.talrelin.jaf.ui.validator.IValidator {
    
    private int precise;
    
    public DigitalPreciseValidator(int precise){
        this.precise = precise;
    }
    
    @Override
    public ValidationError isPartiallyValid(Object value) {
        return null;
    }
    
    @Override
    public ValidationError isValid(Object value) {
        String stirngValue = (String)value;
		if(StringUtils.hasText(stirngValue)){
			int index = stirngValue.indexOf(".");
			if(index != -1){
    			// Everything after the first dot is counted as decimals. For example, with precise
    			// 2, "3.145" leaves "145", length 3 > 2, which is an error.
    			String str = stirngValue.substring(index+1);
    			int length = str.length();
    			if(	length > precise){
    				return ValidationError.error("数字["+stirngValue+"]"+"不满足要求的精度!");
    			}
			}else{
			    if(precise==0){
			        return null;
			    }
			}
		}
        return null;
    }
}
