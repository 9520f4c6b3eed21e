/*
 * Gives static access to one shared IServiceConextFactory and forwards every request, response,
 * ext-info and service-context call to it. The factory is resolved once, when the class is
 * initialised. It is the bean with id serviceContextFactory.GLOBAL.ID from the application context
 * if that can be obtained, and otherwise a new JafServiceContextFactory. Each static method only
 * delegates, so the choice made at class load applies to all later calls.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.loader.ContextFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;

public class ServiceContextHelper {
	static Log log = LogFactory.getLog(ServiceContextHelper.class);

	/**
	 * Assigned only by the static initializer in this class; class initialization finishes before
	 * any static method runs, so they all see the chosen factory.
	 */
	static IServiceConextFactory factory = null;
	// Uses the configured global factory bean, else falls back to the default one.
	static {
		// Only BeansException triggers the fallback; any other exception from ContextFactory
		// escapes the initializer and fails class initialization with ExceptionInInitializerError.
		try {
			factory = (IServiceConextFactory) ContextFactory
					.getApplicationContext().getBean(
							"serviceContextFactory.GLOBAL.ID");
		} catch (BeansException e) {
			log.warn("请正确配置IServiceConextFactory(id=serviceContextFactory.GLOBAL.ID)");
			factory = new JafServiceContextFactory();
			log.warn("使用默认IServiceConextFactory class=" + factory.getClass().getName());
		}
	}

	public static IServiceContext getServiceContext() {
		return factory.getServiceContext();
	}

	public static IServiceContext getServiceContext(String id) {
		return factory.getServiceContext(id);
	}

	public static IServiceResponse getServiceResponse() {
		return factory.getServiceResponse();
	}

	public static IServiceResponse getServiceResponse(String id) {
		return factory.getServiceResponse(id);
	}

	public static IServiceRequest getServiceRequest() {
		return factory.getServiceRequest();
	}

	public static IServiceRequest getServiceRequest(String id) {
		return factory.getServiceRequest(id);
	}

	public static IRequestExtInfo getRequestExtInfo() {
		return factory.getRequestExtInfo();
	}

	public static IRequestExtInfo getRequestExtInfo(String id) {
		return factory.getRequestExtInfo(id);
	}

	public static IResponseExtInfo getResponseExtInfo() {
		return factory.getResponseExtInfo();
	}

	public static IResponseExtInfo getResponseExtInfo(String id) {
		return factory.getResponseExtInfo(id);
	}
}
