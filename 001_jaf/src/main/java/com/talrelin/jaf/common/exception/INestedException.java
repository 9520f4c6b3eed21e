package com.talrelin.jaf.common.exception;

/**
 * <p>Description: 内嵌异常接口</p>
 */
public interface INestedException {
	/**
	 * 得到引起本异常的异常
	 * @return 引起本异常的异常
	 */
	public Throwable getCause();

	/**
	 * 设置引起本异常的异常
	 * @param cause 引起本异常的异常
	 */
	public void setCause(Throwable cause);
}
