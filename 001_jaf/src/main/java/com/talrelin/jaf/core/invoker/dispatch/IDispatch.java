package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;

/**
 * Selects the service invoker that handles a request.
 */
public interface IDispatch {
	/**
	 * Dispatch this request to the service invoker that should handle it.
	 * 
	 * @param request ServiceRequest
	 * @return Service Caller
	 */
	public IServiceInvoker dispatch(IServiceRequest request) throws NoMatchInvokerException;

}
