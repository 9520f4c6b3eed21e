/*
 * Routes each service request to an invoker chosen by an IDispatch and runs it, using the
 * configured default invoker when the dispatch returns null. When caching is on, the chosen
 * invoker is kept per "serviceName.methodName", so later calls to that method skip dispatch. Bean
 * lookup failures and no-match failures are not thrown to the caller. Each comes back as a
 * response built from the factory ID, carrying a DispatchInvokerException.
 */
package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;

/**
 * 这个Invoker依赖于IDispatch接口，首先根据配置得到服务分发对象，然后选择合适的Invoker完成服务的调用。
 * 如果IDispatch没有给出Invoker，则使用默认Invoker。
 * </p>
 *
 */
public class DispatchInovker implements IServiceInvoker, IInterceptor {
	private static Log _logger = LogFactory.getLog(DispatchInovker.class);

	/**
	 * Dispatch which selects the invoker for a request.
	 */
	private IDispatch dispatch;

	/**
	 * 默认Invoker。
	 */
	IServiceInvoker defaultInvoker;

	/**
	 * Whether dispatched invokers are cached per service method.
	 */
	private boolean cacheable = true;

	/**
	 * Cached invokers keyed by "serviceName.methodName".
	 */
	private Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * Id passed to ServiceContextHelper to build the error response when dispatch fails.
	 */
	private String factoryID = "serviceContextFactory.GLOBAL.ID";

	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	public IServiceResponse invoke(IServiceRequest request) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Dispatch Invoker, 方法: " + request.getServiceName() + "." + request.getMethodName() + "()");
		}

		IServiceResponse response = null;
		IServiceInvoker caller = null;
		try {
			// Only the chosen invoker is cached, never a response; if dispatch returned null, null
			// is stored, so that method is dispatched again on its next call.
			if (cacheable) { // Reuse the cached caller here
				String key = request.getServiceName() + "." + request.getMethodName();

				caller = (IServiceInvoker) cache.get(key);
				if (caller == null) {
					caller = dispatch.dispatch(request);
					cache.put(key, caller);
				}

			} else {
				caller = dispatch.dispatch(request);
			}

			// Null from dispatch falls back to the invoker set through setInvoker.
			if (caller == null) {
				caller = defaultInvoker;
			}
			response = caller.invoke(request);

		} catch (BeansException e) {
			_logger.error(e);
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(DispatchInvokerException.valueOf(e));
		} catch (NoMatchInvokerException e) {
			_logger.error(e);
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(DispatchInvokerException.valueOf(e));
		}
		return response;
	}

	public IDispatch getDispatch() {
		return dispatch;
	}

	public void setDispatch(IDispatch dispatch) {
		this.dispatch = dispatch;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public IServiceInvoker getInvoker() {
		return defaultInvoker;
	}

	public void setInvoker(IServiceInvoker defaultInvoker) {
		this.defaultInvoker = defaultInvoker;
	}

}
