/*
 * Static helpers that show blocking JFace error and information dialogs with fixed titles.
 */
package com.talrelin.jaf.rcp.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开提示对话框的工具类。
 */
public class OpenDialogUtil {

	private OpenDialogUtil() {
	}

	/**
	 * 打开错误对话框，显示异常的类名和原因
	 */
	public static void openErrorInfoDialog(Shell shell, Exception e) {
		// e.toString() gives the exception's class name followed by its message, if it has one.
		MessageDialog.openError(shell, "错误", e.toString());
	}

	/**
	 * 打开提示信息对话框
	 */
	public static void openMessageInfoDialog(Shell shell, String message) {
		MessageDialog.openInformation(shell, "提示", message);
	}
}
