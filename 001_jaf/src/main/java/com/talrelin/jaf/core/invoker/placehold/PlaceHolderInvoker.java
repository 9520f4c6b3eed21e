/*
 * An interceptor link that forwards each request to the next invoker given through setInvoker.
 * With no next invoker it does not throw: it logs, attaches a NullInvokerException to the current
 * context's response and returns that response, so callers must check the response for a
 * throwable.
 */
package com.talrelin.jaf.core.invoker.placehold;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;
import com.talrelin.jaf.core.invoker.aop.interceptor.NullInvokerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PlaceHolderInvoker implements IServiceInvoker,IInterceptor {
	
	private static Log _logger = LogFactory.getLog(PlaceHolderInvoker.class);
	IServiceInvoker invoker = null;
	public PlaceHolderInvoker() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.talrelin.jaf.core.interfaces.IServiceInvoker#invoke(com.talrelin.jaf.core.interfaces.IServiceRequest)
	 */
	public IServiceResponse invoke(IServiceRequest request) {
		Object o = null;
		if (invoker == null) {
			_logger.error("未设置下一个Invoker");
			// Uses the response already bound to the current service context rather than a new
			// one, so the error reaches whatever the caller reads from that context.
			IServiceResponse serviceResponse = ServiceContextHelper.getServiceResponse();
			serviceResponse.setThrowable(
				new NullInvokerException("未设置下一个Invoker"));
			return serviceResponse;
			
		}
		return invoker.invoke(request);
	}

	/**
	 * @param invoker The invoker to set.
	 */
	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

}
