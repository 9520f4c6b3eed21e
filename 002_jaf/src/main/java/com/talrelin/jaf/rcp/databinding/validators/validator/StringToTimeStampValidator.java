/*
 * Validates text against the yyyy-MM-dd HH:mm:ss layout, the only pattern the constructor accepts.
 * While typing, isPartiallyValid checks each position for a digit or the separator allowed there;
 * isValid then parses the whole text with the stored SimpleDateFormat and formats it back,
 * accepting only an exact round trip. Blank text passes both checks.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间(yyyy-MM-dd HH:mm:ss)的校验.
 * 
 * 用{@link java.text.SimpleDateFormat}解析后再格式化, 与输入一致才认为该日期存在.
 */
public class StringToTimeStampValidator implements IValidator {

	private DateFormat dateFormat = null;

	public StringToTimeStampValidator(String pattern) {
		check(pattern);
		dateFormat = new SimpleDateFormat(pattern);
	}

	private boolean parse(String date) {
		try {
			Date d = dateFormat.parse(date);
			String newformat = dateFormat.format(d);
			// The round trip rejects values that SimpleDateFormat would otherwise roll over or
			// reinterpret: day 30 of month 02 becomes a March date, and a single-digit field such
			// as -2- is formatted back as -02-, so both differ from the input.
			if (date.equals(newformat)) {
				return true;
			}
		} catch (ParseException e) {
		}
		return false;
	}

	private void check(String pattern) {
		if (pattern.equals("yyyy-MM-dd HH:mm:ss")) {
			return;
		}
		// Any other pattern fails construction, since the position checks in isPartiallyValid are
		// fixed to this layout.
		throw new RuntimeException();
	}

	public ValidationError isPartiallyValid(Object date) {
		String s = date.toString();
		if (!StringUtil.hasText((String) date))
			return null;
		for (int i = 0; i < s.length(); i++) {
			// Positions 4 and 7 may hold '-', 10 a space, 13 and 16 ':', each also accepting a
			// digit; every other index, including any past 18, must be a digit. The first bad
			// character found is named in the message.
			if (i != 4 && i != 7 && i != 10 && i != 13 && i != 16)
				if (s.charAt(i) != '0' && s.charAt(i) != '1'
						&& s.charAt(i) != '2' && s.charAt(i) != '3'
						&& s.charAt(i) != '4' && s.charAt(i) != '5'
						&& s.charAt(i) != '6' && s.charAt(i) != '7'
						&& s.charAt(i) != '8' && s.charAt(i) != '9')
					return ValidationError.error(new StringBuilder("[").append(
							s.charAt(i)).append("]").append("输入有误,请输入合法的字符")
							.toString());

			if (i == 10 && s.charAt(i) != ' ' && s.charAt(i) != '0'
					&& s.charAt(i) != '1' && s.charAt(i) != '2'
					&& s.charAt(i) != '3' && s.charAt(i) != '4'
					&& s.charAt(i) != '5' && s.charAt(i) != '6'
					&& s.charAt(i) != '7' && s.charAt(i) != '8'
					&& s.charAt(i) != '9')
				return ValidationError.error(new StringBuilder("[").append(
						s.charAt(i)).append("]").append("输入有误,请输入合法的字符")
						.toString());
			if ((i == 4 || i == 7))
				if (s.charAt(i) != '-' && s.charAt(i) != '0'
						&& s.charAt(i) != '1' && s.charAt(i) != '2'
						&& s.charAt(i) != '3' && s.charAt(i) != '4'
						&& s.charAt(i) != '5' && s.charAt(i) != '6'
						&& s.charAt(i) != '7' && s.charAt(i) != '8'
						&& s.charAt(i) != '9')
					return ValidationError.error(new StringBuilder("[").append(
							s.charAt(i)).append("]").append("输入有误,请输入合法的字符")
							.toString());

			if (i == 13 || i == 16)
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

	public ValidationError isValid(Object date) {
		// 为空，直接返回正确
		if ((!StringUtil.hasText((String) date)))
			return null;
		if (!parse((String) date)) {
			return ValidationError.error(new StringBuilder("[").append(
					date.toString()).append("]").append("该日期不存在,请重新输入!")
					.toString());
		}
		return null;

	}
}
