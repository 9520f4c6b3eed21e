/*
 * Runtime exception that RegexDispatch throws in two cases: when no pattern matches and no default
 * invoker is set, or when bean lookup fails, with the BeansException as its cause.
 */
package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

public class NoMatchInvokerException extends JAFNestedRuntimeException{
    private static final long serialVersionUID = -8006181598615431906L;

	public NoMatchInvokerException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoMatchInvokerException(String message) {
		super(message);
	}
    
    public String getDescription(){
        return "没有与调用方法匹配的Invoker";
    }
}
