/*
 * Validates a time of day in hh:mm:ss form. isPartiallyValid checks each typed character, allowing
 * a digit anywhere and ':' only at indexes 2 and 5; isValid splits the text on ':' and
 * range-checks hour, minute and second. The constructor only accepts hh:mm:ss or HH:mm:ss and
 * keeps neither, so both patterns get the same 0 to 23 hour rule.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.util.StringTokenizer;

/**
 * 检查录入时间的格式和合法性．
 * 
 * 只能是如下几种形式：00:00:00,12:23:01,23:59:59
 */
public class StringToTimeValidator implements IValidator {

	public StringToTimeValidator(String pattern) {
		check(pattern);
	}

	private void check(String pattern) {
		if (pattern.equals("hh:mm:ss"))
			return;
		else if (pattern.equals("HH:mm:ss"))
			return;
		throw new RuntimeException();
	}

	public ValidationError isPartiallyValid(Object date) {
		String s = date.toString();
		if (!StringUtil.hasText((String) date))
			return null;
		// For 12:30:00 every character passes; 1:30:00 fails at index 1, where ':' is not allowed.
		for (int i = 0; i < s.length(); i++) {
			if (i != 2 && i != 5)
				if (s.charAt(i) != '0' && s.charAt(i) != '1'
						&& s.charAt(i) != '2' && s.charAt(i) != '3'
						&& s.charAt(i) != '4' && s.charAt(i) != '5'
						&& s.charAt(i) != '6' && s.charAt(i) != '7'
						&& s.charAt(i) != '8' && s.charAt(i) != '9')
					return ValidationError.error(new StringBuilder("[").append(
							s.charAt(i)).append("]").append("输入有误,请输入合法的字符")
							.toString());

			if ((i == 2 || i == 5))
				if (s.charAt(i) != ':' && s.charAt(i) != '0'
						&& s.charAt(i) != '1' && s.charAt(i) != '2'
						&& s.charAt(i) != '3' && s.charAt(i) != '4'
						&& s.charAt(i) != '5' && s.charAt(i) != '6'
						&& s.charAt(i) != '7' && s.charAt(i) != '8'
						&& s.charAt(i) != '9')
					return ValidationError.error(new StringBuilder("[").append(
							s.charAt(i)).append("]").append("输入有误,请输入合法的字符")
							.toString());
		}
		return null;
	}

	public ValidationError isValid(Object vaule) {
		// The value must be a non-null String, as trim is called on it directly.
		String time = (String) vaule;
		// 为空，直接返回正确
		if (time.trim().length() == 0)
			return null;
		// Fewer than three ':'-separated parts are reported as an error, extra
		// parts are ignored, and non-numeric parts throw NumberFormatException from parseInt.
		StringTokenizer tokennizer = new StringTokenizer(time, ":");
		// StringTokenizer skips empty tokens, so 12::30:00 still yields three parts, while 12:30
		// yields two and is rejected.
		if (tokennizer.countTokens() < 3)
			return ValidationError.error("输入的时间格式不合法.");
		String hour = tokennizer.nextToken();
		// For 24:00:00 the hour 24 exceeds 23 and the hour message is returned; checking stops at
		// the first failing field.
		if (!isBetween(Integer.parseInt(hour), 0, 23)) {
			return ValidationError.error("输入的小时数不合法.");
		}
		String minute = tokennizer.nextToken();
		if (!isBetween(Integer.parseInt(minute), 0, 59)) {
			return ValidationError.error("输入的分钟数不合法.");
		}
		String second = tokennizer.nextToken();
		if (!isBetween(Integer.parseInt(second), 0, 59)) {
			return ValidationError.error("输入的秒数不合法.");
		}
		return null;

	}

	/**
	 * Both bounds are inclusive: isBetween(23, 0, 23) is true.
	 */
	private boolean isBetween(int time, int start, int end) {
		if (time < start || time > end)
			return false;
		return true;
	}
}
