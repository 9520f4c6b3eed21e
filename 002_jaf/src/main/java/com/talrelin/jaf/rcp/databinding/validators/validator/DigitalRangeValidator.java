/*
 * Checks that a numeric string parses as a double and lies between the configured minimum and
 * maximum. Partial validation never reports an error.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import org.springframework.util.StringUtils;

import com.talrelin.jaf.ui.validator.ValidationError;

public class DigitalRangeValidator implements com.talrelin.jaf.ui.validator.IValidator {
    
    private double max;
    
    private double min;
    
    public DigitalRangeValidator(double min,double max){
        this.max = max;
        this.min = min;
    }
    
    @Override
    public ValidationError isPartiallyValid(Object value) {
        return null;
    }
    
    /**
     * Both bounds are inclusive, and blank text passes. Text that does not parse as a double
     * returns an error.
     */
    @Override
    public ValidationError isValid(Object value) {
        String stirngValue = (String)value;
		if(StringUtils.hasText(stirngValue)){
		    double digitalValue;
		    try {
		        // Double.parseDouble also accepts forms such as exponent notation, so "1e2" is
		        // checked as 100.
		        digitalValue = Double.parseDouble(stirngValue);
		    } catch (NumberFormatException e) {
		        return ValidationError.error("["+stirngValue+"]不是合法的数字");
		    }
		    // Example with min 0 and max 100: "100" passes and "100.5" fails.
		    if(digitalValue<min || digitalValue>max){
                return ValidationError.error("数字["+stirngValue+"]"+"在合法的范围之外");
            }
		}
        return null;
    }
    
}
