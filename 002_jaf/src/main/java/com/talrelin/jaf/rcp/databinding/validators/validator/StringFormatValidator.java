/*
 * Validates a string against a regular expression, which must match the whole string, and reports
 * the hint when it does not.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.ui.validator.ValidationError;

public class StringFormatValidator implements com.talrelin.jaf.ui.validator.IValidator {
	
	String pattern = null;
	String hint;
	
	/**
	 * 字符串使用正则表达式校验
	 * @param pattern 正则表达式
	 * @param hint 提示
	 */
	public StringFormatValidator(String pattern,String hint){
		this.pattern = pattern;
		this.hint = hint;
	}
	
	/**
	 * 字符串使用正则表达式校验
	 * @param pattern 正则表达式
	 */
	public StringFormatValidator(String pattern){
		this.pattern = pattern;
		this.hint = "字符串应满足格式"+pattern;
	}
	
	/**
	 * 字符串最大长度校验
	 * @param maxlength 允许的长度
	 */
	public StringFormatValidator(int maxlength){
		// Allows from zero to maxlength characters. For example, 5 gives ".{0,5}?", so "abcdef"
		// fails.
		this.pattern = ".{0,"+maxlength+"}?";
		this.hint = "字符串长度不应大于"+maxlength;
	}
	@Override
	public ValidationError isPartiallyValid(Object value) {
		return null;
	}
	
	@Override
	public ValidationError isValid(Object value) {
		// With no pattern, any value passes. A pattern is always set by the constructors shown,
		// unless null is passed in.
		if(pattern==null)
			return null;
		if(((String)value).matches(pattern))
			return null;
		
		return ValidationError.error(hint);
	}
}
