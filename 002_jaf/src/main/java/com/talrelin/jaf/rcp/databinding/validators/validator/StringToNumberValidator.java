/*
 * Checks that text converts to the numeric wrapper type given at construction by running that
 * type's parser; blank input passes, any class other than the five handled ones accepts anything,
 * and partial and full validation give the same answer.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

public class StringToNumberValidator implements IValidator {
	Class clazz = null;

	public StringToNumberValidator(Class clazz) {
		this.clazz = clazz;
	}

	public ValidationError isPartiallyValid(Object value) {
		return doValidate(value);
	}

	private ValidationError doValidate(Object value) {
		String s = (String) value;

		if (s == null || s.trim().length() == 0)
			return null;

		try {
			// The text is not trimmed, so surrounding spaces make the integer parsers fail.
			if (clazz == Long.class)
				Long.parseLong(s);
			else if (clazz == Short.class)
				Short.parseShort(s);
			else if (clazz == Integer.class)
				Integer.parseInt(s);
			else if (clazz == Double.class) {
				Double.parseDouble(s);
				// A double out of range parses to infinity rather than failing, so 1e400 would
				// pass without this check; throwing NumberFormatException routes it to the same
				// error message.
				if ((Double.parseDouble(s) == Double.NEGATIVE_INFINITY)
						|| (Double.parseDouble(s) == Double.POSITIVE_INFINITY)) {
					throw new NumberFormatException();
				}
			} else if (clazz == Float.class) {
				Float.parseFloat(s);
				if ((Float.parseFloat(s) == Float.NEGATIVE_INFINITY)
						|| (Float.parseFloat(s) == Float.POSITIVE_INFINITY)) {
					throw new NumberFormatException();
				}
			}
			return null;
		} catch (NumberFormatException e) {
			return ValidationError.error(new StringBuilder("[").append(s)
					.append("]").append("不是合法输入").toString());
		}
	}

	public ValidationError isValid(Object value) {
		return doValidate(value);
	}

}
