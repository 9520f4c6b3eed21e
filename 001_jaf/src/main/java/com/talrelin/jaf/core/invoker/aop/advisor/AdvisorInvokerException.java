/*
 * Runtime exception for errors while invoking an advisor, built from a message with an optional
 * cause and reporting a fixed description.
 */
package com.talrelin.jaf.core.invoker.aop.advisor;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

public class AdvisorInvokerException extends JAFNestedRuntimeException{

	private static final long serialVersionUID = -4355565279877189012L;

	public AdvisorInvokerException(String msg, Throwable e){
		super(msg,e);		
	}

	public AdvisorInvokerException(String msg){
		super(msg);
	}

	public String getDescription(){
		return "调用 Advisor 错误";
	}

}
