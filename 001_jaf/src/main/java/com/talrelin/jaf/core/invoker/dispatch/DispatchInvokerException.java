/*
 * Runtime exception that DispatchInovker puts into a response when bean lookup or invoker matching
 * fails. Each valueOf factory gives its cause a fixed message and keeps the original exception as
 * the cause.
 */
package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

import org.springframework.beans.BeansException;

public class DispatchInvokerException extends JAFNestedRuntimeException{
    private static final long serialVersionUID = -4107088191873098549L;
    
    public static DispatchInvokerException valueOf(BeansException e){
        return new DispatchInvokerException("调用的服务初始化异常.",e);
    }
    public static DispatchInvokerException valueOf(NoMatchInvokerException e){
        return new DispatchInvokerException("没有匹配的DispatchInvoker异常.",e);
    }

	public DispatchInvokerException(String message, Throwable cause) {
		super(message, cause);
	}

	public DispatchInvokerException(String message) {
		super(message);
	}
    
	public String getDescription(){
        return "Dispatch Inovker分发发生错误";
    }
}
