package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.ui.validator.ValidationError;

import org.eclipse.swt.widgets.Control;

/**
 * Bindings report a validation error here, along with the control whose input was rejected.
 */
public interface IValidationErrorHandler {
	
	    /**
	     * 处理验证出错信息
	     * @param control 出错的控件
	     * @param error  出错信息
	     */
	    public void handleValidationgError(Control control,ValidationError error);

}
