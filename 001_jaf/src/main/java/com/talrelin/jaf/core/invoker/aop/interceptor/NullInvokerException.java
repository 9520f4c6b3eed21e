/*
 * Runtime exception that both invokers place in a response when no next invoker is set.
 * getDescription returns fixed text regardless of the message.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

public class NullInvokerException extends JAFNestedRuntimeException {

	private static final long serialVersionUID = 8922272697073402934L;

	public NullInvokerException(String msg) {
		super(msg);

	}
	
	public String getDescription() {
		return "下一个Invoker 为空";
	}
}
