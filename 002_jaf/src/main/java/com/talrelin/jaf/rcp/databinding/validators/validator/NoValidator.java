/*
 * Validator that accepts every value, both partially and fully.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

public class NoValidator implements com.talrelin.jaf.ui.validator.IValidator {

	@Override
	public com.talrelin.jaf.ui.validator.ValidationError isPartiallyValid(
			Object value) {
		return null;
	}

	@Override
	public com.talrelin.jaf.ui.validator.ValidationError isValid(Object value) {
		return null;
	}
}
