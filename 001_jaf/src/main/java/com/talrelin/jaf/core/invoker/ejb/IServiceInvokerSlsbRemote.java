/*
 * Remote view of an invoker bean: it takes a service request and returns its response, and
 * transport failures arrive as RemoteException.
 */
package com.talrelin.jaf.core.invoker.ejb;

import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

import java.rmi.RemoteException;

public interface IServiceInvokerSlsbRemote {
	/**
	 * 调用远程服务接口
	 * @param request
	 * @return responses
	 */
	public IServiceResponse invoke(IServiceRequest request) throws RemoteException;
}
