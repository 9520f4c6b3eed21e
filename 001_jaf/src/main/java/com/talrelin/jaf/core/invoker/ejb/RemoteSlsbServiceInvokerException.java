/*
 * Unchecked wrapper that carries a RemoteException from a remote session bean call as its cause,
 * built through valueOf with a fixed message.
 */
package com.talrelin.jaf.core.invoker.ejb;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

import java.rmi.RemoteException;

/**
 * RemoteException的Wrapper
 * 
 */
public class RemoteSlsbServiceInvokerException
    extends JAFNestedRuntimeException {
    /**
	 * 串行版本ID
	 */
	private static final long serialVersionUID = -7153893652219213069L;

	/**
	 * Passes the RemoteException to the nested exception base as the cause, alongside the fixed
	 * message.
	 */
	public static RemoteSlsbServiceInvokerException valueOf(RemoteException e) {
        return new RemoteSlsbServiceInvokerException("调用远程 Ejb 错误.", e);
    }
    
    public RemoteSlsbServiceInvokerException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public String getDescription() {
        return "调用远程Session Bean 错误";
    }
}
