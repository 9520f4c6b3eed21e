/*
 * Checks entered numeric text against a regular expression chosen by a format code. validate
 * returns true only when the whole string matches the pattern of one of the four known codes.
 */
package com.talrelin.jaf.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 金额等各种数字录入检验
 * </p>
 * 
 */
public class NumberValidator {

	private static Log _logger = LogFactory.getLog(NumberValidator.class);

	/** 普通数字 */
	public static int FORMAT_NUMBER = 2;

	/** 一般金额 */
	public static int FORMAT_CURRENCY = 3;

	/** 一般金额 含负数 */
	public static int FORMAT_NEGATE_CURRENCY = 4;

	/** 大金额 */
	public static int FORMAT_LARGE_CURRENCY = 5;

	/**
	 * The lookahead requires at least one digit, so an empty string or a lone dot fails. After it
	 * come up to 15 integer digits, an optional dot and at most 2 decimals: 123.45 passes, while
	 * 123.456 and -1 fail.
	 */
	static String NUMBER_PATTERN = "(?=.*[0-9])[0-9]{0,15}?[.]??[0-9]{0,2}?";

	/**
	 * Allows an optional leading minus, up to 18 integer digits and at most 3 decimals.
	 */
	static String NEGATE_CURRENCY_PATTERN = "(?=.*[0-9])[-]??[0-9]{0,18}?[.]??[0-9]{0,3}?";

	static String CURRENCY_PATTERN = "(?=.*[0-9])[0-9]{0,18}?[.]??[0-9]{0,3}?";

	/**
	 * Same shape as the negative-currency pattern, but with up to 21 integer digits.
	 */
	static String LARGE_CURRENCY_PATTERN = "(?=.*[0-9])[-]??[0-9]{0,21}?[.]??[0-9]{0,3}?";

	/**
	 * 验证
	 * 
	 * @param s：values
	 * @param: format类型
	 * @return
	 */
	public static boolean validate(String s, int format) {
		// 普通金额检测
		if (format == FORMAT_CURRENCY) {
			// A null string throws NullPointerException here.
			if (s.matches(CURRENCY_PATTERN))
				return true;
		}
		// 负数金额
		else if (format == FORMAT_NEGATE_CURRENCY) {
			if (s.matches(NEGATE_CURRENCY_PATTERN))
				return true;
		}
		// 普通数字
		else if (format == FORMAT_NUMBER) {
			if (s.matches(NUMBER_PATTERN))
				return true;
		}
		// 大金额数字
		else if (format == FORMAT_LARGE_CURRENCY) {
			if (s.matches(LARGE_CURRENCY_PATTERN))
				return true;
		}
		// Reached for a string that does not match and for an unknown format code.
		return false;
	}

	public static void main(String[] a) {
		// No pattern allows commas, so each of these calls logs false.
		_logger.debug(new Boolean(validate("123,234,233,32,3,32,,32,3,",
				FORMAT_CURRENCY)));
		_logger.debug(new Boolean(validate("123,234,233,32,3,32,",
				FORMAT_CURRENCY)));
		_logger.debug(new Boolean(validate("123,234,233,32.,3,32,",
				FORMAT_CURRENCY)));
		_logger.debug(new Boolean(validate("123,234,233,32,3,.32",
				FORMAT_CURRENCY)));
		_logger.debug(new Boolean(validate("123,234,233,32,3,3.2",
				FORMAT_CURRENCY)));

	}
}
