package com.talrelin.jaf.rcp.databinding.validators.validator;

/**
 * 绑定的校验器，是对common中校验器的扩展
 */
public interface IValidator extends com.talrelin.jaf.ui.validator.IValidator {
}
