/*
 * Validates date text against one of five allowed patterns. A per-keystroke check lets only digits
 * through, plus a separator at positions 4 and 7. The full check requires the text to parse and
 * then format back to exactly the same string.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 日期文本框校验器
 * </p>
 */
public class StringToDateValidator implements com.talrelin.jaf.ui.validator.IValidator {

	private DateFormat dateFormat = null;

	public StringToDateValidator(String pattern) {
		// Any pattern other than the five listed throws, so the format is only built from an
		// allowed pattern.
		check(pattern);
		dateFormat = new SimpleDateFormat(pattern);
	}

	/**
	 * 判断输入的字符串是否是日期
	 */
	private boolean parse(String date) {
		try {			
			Date d = dateFormat.parse(date);
			String Newformat = dateFormat.format(d);
			// The round trip rejects text that the lenient parser accepts but rewrites. For
			// example, a day past the month's end rolls over, and a month written without its
			// leading zero formats differently.
			if (date.equals(Newformat))
				return true;
			else return false;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 检查日期格式是否合法
	 */
	private void check(String pattern) {
		if (!pattern.equals("yyyy-MM-dd") &&
				!pattern.equals("yyyy-MM")&&
				!pattern.equals("yyyy:MM:dd")&&
				!pattern.equals("yyyy:MM")&&
				!pattern.equals("yyyyMMdd"))
			throw new RuntimeException();
	}

	/**
	 * {@inheritDoc}
	 */
	public ValidationError isPartiallyValid(Object date) {
		String s = date.toString();
		if(!StringUtil.hasText((String)date)){
			return null; //校验通过
		}
		// Only the character set is checked here, not the length or the value ranges, so
		// incomplete input passes while being typed.
		for (int i = 0; i < s.length(); ++i) {
			// Positions 4 and 7 are where "yyyy-MM" and "yyyy:MM" put a separator. A digit is also
			// allowed there, which lets "yyyyMMdd" text through.
			if (i == 4 || i == 7) {
				if (s.charAt(i) != '-'&&s.charAt(i) != ':'&&s.charAt(i) != '0'&&s.charAt(i) != '1'&&s.charAt(i) != '2' &&
						s.charAt(i) != '3'&&s.charAt(i) != '4'&&s.charAt(i) != '5'&&s.charAt(i) != '6' &&
					   s.charAt(i) != '7'&&s.charAt(i) != '8'&&s.charAt(i) != '9') {
					ValidationError.error("["+s.charAt(i)+"]"+"输入有误,请输入合法的字符");
					return ValidationError.error("["+s.charAt(i)+"]"+"输入有误,请输入合法的字符");
				}
			} else if (s.charAt(i) != '0'&&s.charAt(i) != '1'&&s.charAt(i) != '2' &&
					s.charAt(i) != '3'&&s.charAt(i) != '4'&&s.charAt(i) != '5'&&s.charAt(i) != '6' &&
				   s.charAt(i) != '7'&&s.charAt(i) != '8'&&s.charAt(i) != '9') {
				ValidationError.error("["+s.charAt(i)+"]"+"输入有误,请输入合法的字符");
				return ValidationError.error("["+s.charAt(i)+"]"+"输入有误,请输入合法的字符");
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public ValidationError isValid(Object date) {
		
		if(!StringUtil.hasText((String)date)){
			return null; //校验通过
		}
		
		if (!parse((String) date)) {
			return ValidationError.error("["+date.toString()+"]"+"该日期不存在,请重新输入!");
		}
		return null;
	}
}
