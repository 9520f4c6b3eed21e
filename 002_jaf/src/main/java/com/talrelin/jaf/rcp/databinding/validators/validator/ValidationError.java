package com.talrelin.jaf.rcp.databinding.validators.validator;

/**
 * 验证失败信息,包含验证失败的状态和验证失败的描述
 */
public class ValidationError extends com.talrelin.jaf.ui.validator.ValidationError {

	/**
	 * <p>
	 * 构造函数
	 * 
	 * @param status
	 *            状态
	 * @param message
	 *            消息
	 */
	public ValidationError(int status, String message) {
		// Passes status and message unchanged to the framework class; nothing is added.
		super(status, message);
	}

}
