/*
 * Checks that a number's length, ignoring minus signs, dots and commas, lies between min and max
 * inclusive. Unlike the other validators here, blank text is rejected.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import org.springframework.util.StringUtils;

import com.talrelin.jaf.ui.validator.ValidationError;

public class DigitsValidator implements com.talrelin.jaf.ui.validator.IValidator {
    
    private int min;
    
    private int max;
    
    public DigitsValidator(int min,int max){
        this.min = min;
        this.max = max;
    }
    
    @Override
    public ValidationError isPartiallyValid(Object value) {
        return null;
    }
    
    @Override
    public ValidationError isValid(Object value) {
        String stirngValue = (String)value;
        int length = 0;
		if(StringUtils.hasText(stirngValue)){
		    for(int i=0;i<stirngValue.length();i++){
		        char s = stirngValue.charAt(i);
		        // Only these three characters are skipped, and every other character adds one. For
		        // example, "-1,234.5" counts 5.
		        if(s== '-' || s == '.' || s == ','){
		            continue;
		        }
		        length++;
		    }
		    if(length < min || length > max){
		        return ValidationError.error("数字["+stirngValue+"]"+"不在合法的位数之内!");
		    }
		    return null;
		}
		// Reached for null, empty or whitespace-only input.
		return ValidationError.error("数字["+stirngValue+"]"+"不在合法的位数之内!");
    }
    
}
