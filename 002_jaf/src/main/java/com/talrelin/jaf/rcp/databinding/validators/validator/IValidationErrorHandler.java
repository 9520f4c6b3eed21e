package com.talrelin.jaf.rcp.databinding.validators.validator;

import org.eclipse.swt.widgets.Control;

import com.talrelin.jaf.ui.validator.ValidationError;

/**
 * 负责出错提示
 * 
 */
public interface IValidationErrorHandler {
	
	/**
	 * 处理校验出错
	 * 
	 * @param text
	 *            出错的Tet控件
	 * @param error
	 *            校验错误信息
	 */
	public void handleValidationgError(Control text, ValidationError error);
}
