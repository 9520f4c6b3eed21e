package com.talrelin.jaf.rcp.databinding.validators.validator;

import java.math.BigDecimal;

import com.talrelin.jaf.ui.validator.ValidationError;

/**
 * 文本与BigDecimal自动转换校验器
 */
public class StringToBigDecimalValidator implements com.talrelin.jaf.ui.validator.IValidator {
	
	Class clazz;
	
	public StringToBigDecimalValidator(Class clazz){
		this.clazz  = clazz;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ValidationError isPartiallyValid(Object value) {
		
		return doValidate(value);
	}
	
	/**
	 * Shared by the partial and full checks. Null, blank and a lone "-" pass, so a negative number
	 * can be typed. Only BigDecimal targets are parsed, as a BigDecimal; any other class always
	 * passes.
	 */
	private ValidationError doValidate(Object value){
		
		String s = (String)value;
		
		if(s==null || s.trim().length() == 0){
			return null;
		}
		
		if(s.trim().length() == 1){
			if(s.equals("-")){
				return null;
			}
		}
		
		try{
			if(clazz== BigDecimal.class){
				new BigDecimal(s.trim());
			}
		}catch(NumberFormatException e ){
			
			return ValidationError.error("["+s+"]"+"不是合法输入");
			
		}
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ValidationError isValid(Object value) {
		
		return doValidate(value);
	}
	
}
