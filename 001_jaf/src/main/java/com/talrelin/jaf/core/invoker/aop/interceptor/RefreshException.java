/*
 * Checked exception, with a message and optional cause, thrown by PublicResultHoldInvoker's
 * refresh, refreshAll and clear when a service call or file write fails.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

/**
 * 刷新异常：当使用PublicResultHoldInvoker作本地数据缓存时，如果刷新时出现错误将抛出此异常.
 */
public class RefreshException extends JAFNestedCheckedException {
	private static final long serialVersionUID = 6974191526903435487L;

	public RefreshException(String msg) {
		super(msg);
	}

	public RefreshException(String msg, Throwable cause) {
		super(msg, cause);
	}

    public String getDescription() {
        return " 刷新本地数据异常.";
    }
}
