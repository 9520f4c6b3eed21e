/*
 * Checks that a string's length lies between min and max inclusive, where length is measured in
 * bytes, not characters.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.ui.validator.ValidationError;

public class StringLengthValidator implements com.talrelin.jaf.ui.validator.IValidator {
	
	private int min;
	
	private int max;
	
	/**
	 * 字符串长度范围校验器
	 * @param min 最小长度
	 * @param max 最大长度
	 */
	public StringLengthValidator(int min,int max){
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
		// getBytes uses the platform default charset, so a multibyte character counts as more than
		// one. In UTF-8, for example, one CJK character counts 3.
		if(stirngValue.getBytes().length >= min && stirngValue.getBytes().length <= max){
			return null;
		}else{
			return ValidationError.error("输入的字符在规定的长度范围之外!");
		}
	}
}
