/*
 * Checked exception for failed file operations; it can wrap the throwable that caused the failure.
 */
package com.talrelin.jaf.common.exception;

/**
 * 文件操作异常
 */
public class FileOperateException extends JAFNestedCheckedException {

	private static final long serialVersionUID = -7678269200508000354L;

	public FileOperateException(String msg) {
		super(msg);
	}

	public FileOperateException(String msg, Throwable ex) {
		super(msg, ex);
	}

	/**
	 * Returns a fixed description whatever message was given.
	 */
	public String getDescription() {
		return "文件操作异常";
	}
}
