/*
 * Picks the validator for a property type by exact class comparison: the five numeric wrappers get
 * a StringToNumberValidator for that type, BigDecimal gets a StringToBigDecimalValidator, and
 * anything else gets a NoValidator. findValidators makes the same choice and wraps it in a new
 * one-element list.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.ui.validator.IValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ValidatorRepository {

	public IValidator findValidator(Class propertyType) {

		// Primitive types such as int.class are not equal to their wrappers, so they fall through
		// to NoValidator.
		if (propertyType == Integer.class) {
			return new StringToNumberValidator(Integer.class);
		} else if (propertyType == Long.class) {
			return new StringToNumberValidator(Long.class);
		} else if (propertyType == Short.class) {
			return new StringToNumberValidator(Short.class);
		} else if (propertyType == Double.class) {
			return new StringToNumberValidator(Double.class);
		} else if (propertyType == Float.class) {
			return new StringToNumberValidator(Float.class);
		} else if (propertyType == BigDecimal.class){
			return new StringToBigDecimalValidator(BigDecimal.class);
		}
		return new NoValidator();
	}

	public List findValidators(Class propertyType) {
		// Each call builds new validator instances, so no instance is shared between callers.
		List validates = new ArrayList();
		if (propertyType == Integer.class) {
			validates.add(new StringToNumberValidator(Integer.class));
			return validates;
		} else if (propertyType == Long.class) {
			validates.add(new StringToNumberValidator(Long.class));
			return validates;
		} else if (propertyType == Short.class) {
			validates.add(new StringToNumberValidator(Short.class));
			return validates;
		} else if (propertyType == Double.class) {
			validates.add(new StringToNumberValidator(Double.class));
			return validates;
		} else if (propertyType == Float.class) {
			validates.add(new StringToNumberValidator(Float.class));
			return validates;
		} else if (propertyType == BigDecimal.class){
			validates.add(new StringToBigDecimalValidator(BigDecimal.class));
			return validates;
		}
		validates.add(new NoValidator());
		return validates;
	}

}
