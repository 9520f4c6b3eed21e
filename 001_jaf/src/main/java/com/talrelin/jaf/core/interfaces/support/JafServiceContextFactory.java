/*
 * Builds the framework's request, response, ext-info and service-context objects, either as fresh
 * Base* instances or, for a named id, as beans fetched from the application context through
 * ContextFactory. The no-argument methods create new objects on every call and wire them together:
 * the response and context builders get a response ext info from getResponseExtInfo, and the
 * request builder gets a request ext info from getRequestExtInfo. The id overloads send a null id
 * or the string serviceContextFactory.GLOBAL.ID back to those builders, so both paths share the
 * same construction code.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.loader.ContextFactory;

public class JafServiceContextFactory implements IServiceConextFactory {

	/**
	 * The ext info comes from getResponseExtInfo rather than being built inline, so a subclass
	 * that overrides that method changes what every new response carries.
	 */
	public IServiceResponse getServiceResponse() {
		BaseServiceResponse serviceResponse = new BaseServiceResponse();
		IResponseExtInfo responseExtInfo = getResponseExtInfo();
		serviceResponse.setResponseExtInfo(responseExtInfo);
		return serviceResponse;
	}

	public IServiceRequest getServiceRequest() {
		BaseServiceRequest serviceRequest = new BaseServiceRequest();
		IRequestExtInfo requestExtInfo = getRequestExtInfo();
		serviceRequest.setRequestExtInfo(requestExtInfo);
		return serviceRequest;
	}

	public IRequestExtInfo getRequestExtInfo() {
		BaseRequestExtInfo requestExtInfo = new BaseRequestExtInfo();
		return requestExtInfo;
	}

	public IResponseExtInfo getResponseExtInfo() {
		BaseResponseExtInfo responseExtInfo = new BaseResponseExtInfo();
		return responseExtInfo;
	}

	/**
	 * Only a response ext info is attached to the context; no request ext info is set here.
	 */
	public IServiceContext getServiceContext() {
		BaseServiceContext context = new BaseServiceContext();
		IResponseExtInfo responseExtInfo = getResponseExtInfo();
		context.setResponseExtInfo(responseExtInfo);
		return context;
	}

	// A null or global id yields the default instance; any other id names a bean.
	public IServiceResponse getServiceResponse(String id) {
		// The bean is cast to the requested interface, so an id naming a bean of another type
		// fails with ClassCastException instead of returning null.
		if ((null == id) || ("serviceContextFactory.GLOBAL.ID".equals(id)))
			return getServiceResponse();
		else
			return (IServiceResponse) ContextFactory.getApplicationContext()
					.getBean(id);

	}

	public IServiceRequest getServiceRequest(String id) {
		if ((null == id) || ("serviceContextFactory.GLOBAL.ID".equals(id)))
			return getServiceRequest();
		else
			return (IServiceRequest) ContextFactory.getApplicationContext()
					.getBean(id);
	}

	public IRequestExtInfo getRequestExtInfo(String id) {
		if ((null == id) || ("serviceContextFactory.GLOBAL.ID".equals(id)))
			return getRequestExtInfo();
		else
			return (IRequestExtInfo) ContextFactory.getApplicationContext()
					.getBean(id);
	}

	public IResponseExtInfo getResponseExtInfo(String id) {
		if ((null == id) || ("serviceContextFactory.GLOBAL.ID".equals(id)))
			return getResponseExtInfo();
		else
			return (IResponseExtInfo) ContextFactory.getApplicationContext()
					.getBean(id);
	}

	public IServiceContext getServiceContext(String id) {
		if ((null == id) || ("serviceContextFactory.GLOBAL.ID".equals(id)))
			return getServiceContext();
		else
			return (IServiceContext) ContextFactory.getApplicationContext()
					.getBean(id);
	}
}
