/*
 * Checks text typed into a money field bound to a BigDecimal, in two stages: isPartiallyValid only
 * asks whether the text, with its commas removed, parses as a number, while isValid runs
 * doValidate, which also enforces grouped thousands and at most scale decimal places. Blank text
 * and a lone minus sign pass both stages, and any target class other than BigDecimal makes every
 * input pass.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.math.BigDecimal;

//接受(1,234.07、2,457等).不接受(23.234)
public class StringToMoneyValidator implements IValidator {

	Class clazz = null;

	public StringToMoneyValidator(Class clazz) {
		this.clazz = clazz;
	}

	public ValidationError isPartiallyValid(Object value) {
		String s = (String) value;
		if (s == null || s.trim().length() == 0)
			return null;
		// A field holding only the sign, as when a negative amount is begun, is not flagged.
		if (s.trim().length() == 1 && s.equals("-"))
			return null;
		try {
			if (clazz == BigDecimal.class) {
				String copy = value.toString();
				// Commas are removed before parsing, so partial input like 1,2 becomes 12 and
				// passes here, though doValidate later rejects it.
				String real = copy.replaceAll(",", "");
				Double.parseDouble(real.trim());
				return null;
			} else
				return null;
		} catch (NumberFormatException e) {
			return ValidationError.error(new StringBuilder("[").append(s)
					.append("]").append("不是合法输入").toString().trim());
		} catch (Exception e) {
			return ValidationError.error(new StringBuilder("[").append(s)
					.append("]").append("不是合法输入").toString());
		}
	}

	/**
	 * 在这里规定输入格式，为#,###.##.
	 */

	private ValidationError doValidate(Object value) {
		String s = (String) value;
		if (s == null || s.trim().length() == 0)
			return null;
		if (s.trim().length() == 1 && s.equals("-"))
			return null;

		try {
			if (clazz == BigDecimal.class) {
				String copy = value.toString();
				// With scale 2, 1,234.07 and 1234 match, while 23.234 (three decimals) and 12,34
				// (a group of two digits) do not.
				boolean booleanvalue = copy
						.matches("^-?((\\d{1,3}(,\\d{3})*?)|\\d+)(\\.\\d{1,"
								+ scale + "})?$");
				if (!booleanvalue) {
					return ValidationError.error(new StringBuilder("[").append(
							s).append("]").append("不是合法输入").toString());

				}
				String real = copy.replaceAll(",", "");
				Double.parseDouble(real.trim());
				return null;
			} else
				return null;
		} catch (NumberFormatException e) {
			return ValidationError.error(new StringBuilder("[").append(s)
					.append("]").append("不是合法输入").toString());
		} catch (Exception e) {
			return ValidationError.error(new StringBuilder("[").append(s)
					.append("]").append("不是合法输入").toString());
		}
	}

	public ValidationError isValid(Object value) {
		return doValidate(value);
	}

	/**
	 * Read each time doValidate builds its pattern, so changing it after construction changes how
	 * many decimals are allowed.
	 */
	public int scale = 2;

}
