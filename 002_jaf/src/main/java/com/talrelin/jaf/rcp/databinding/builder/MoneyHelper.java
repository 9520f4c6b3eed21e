/*
 * Formats a plain number string with comma thousands separators, keeping the fraction and any
 * leading minus sign. Blank text, text ending in a dot, or text already holding a comma comes back
 * as it is.
 */
package com.talrelin.jaf.rcp.databinding.builder;

import org.springframework.util.StringUtils;

public class MoneyHelper {
    private static final int DEF_DIV_SCALE = 3;

	public  static String parseMoney(String text) {
		// keep "-" at the front
		String innerstr = text;
		if (!StringUtils.hasText(innerstr))
			return "";

		if (innerstr.indexOf(".") >= 1
				&& innerstr.indexOf(".") == innerstr.length() - 1)
			return innerstr;

		if (innerstr.indexOf(",") > 0) {
			return innerstr;
		}
		boolean negtive = false;

		if (innerstr.startsWith("-")) {
			innerstr = innerstr.substring(1);
			negtive = true;
		}

		int len = innerstr.length();
		int k = 0;
		int m = 0;
		int dot = len + 1;
		int start = 0;
		String str_dot = "";
		String str_start = "";

		// Scans from index 1 for the first dot; dot is set one past it, or to len+1 when there is
		// none.
		for (k = 1; k < len; k++) {
			if (innerstr.substring(k, k + 1).equals(".")) {
				dot = k + 1;
				break;
			}

		}
		// Length of the leading group: in "1234567.89" the dot is found at 7, start is 1, the
		// groups form "1,234,567", and the result is "1,234,567.89".
		start = ((dot - 1) % 3);

		if (start == 0)
			str_start = "";
		else
			str_start = innerstr.substring(0, start) + ",";

		m = 0;

		for (k = start; k < dot; k = k + 3) {
			str_start = str_start + innerstr.substring(k, Math.min(k + 3, len)) + ",";
			m++;
		}
		if (start == 0)
			str_start = str_start.substring(0, dot + m - 3);
		else
			str_start = str_start.substring(0, dot + m - 2);
		str_dot = innerstr.substring(Math.min(dot, len), len);

		innerstr = dot > len ? str_start : str_start + "." + str_dot;
		if (negtive) {
			negtive = false;
			return "-" + innerstr;
		} else
			return innerstr;

	}


	
}
