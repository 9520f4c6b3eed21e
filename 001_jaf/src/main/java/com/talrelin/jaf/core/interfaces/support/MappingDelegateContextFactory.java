/*
 * Creates request, response, ext-info and service-context objects and picks the producer by id: a
 * null id builds fresh Base* instances here, while any other id is looked up in delegateMap and
 * that factory's no-argument method does the work. The delegate map is state held on the instance
 * and filled through setDelegateMap, so it must be set before any non-null id is used. No id is
 * treated as a global alias here, unlike JafServiceContextFactory, and the id is not passed on to
 * the delegate.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

import java.util.Map;

public class MappingDelegateContextFactory implements IServiceConextFactory {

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

	public IServiceContext getServiceContext() {
		BaseServiceContext context = new BaseServiceContext();
		IResponseExtInfo responseExtInfo = getResponseExtInfo();
		context.setResponseExtInfo(responseExtInfo);
		return context;
	}

	public IRequestExtInfo getRequestExtInfo(String id) {
		if (null == id)
			return getRequestExtInfo();
		// An id missing from the map makes get return null, and an unset delegateMap is null
		// itself, so either case ends in a NullPointerException here or on the next line.
		IServiceConextFactory factory = (IServiceConextFactory) delegateMap
				.get(id);
		return factory.getRequestExtInfo();
	}

	public IResponseExtInfo getResponseExtInfo(String id) {
		if (null == id)
			return getResponseExtInfo();
		IServiceConextFactory factory = (IServiceConextFactory) delegateMap
				.get(id);
		return factory.getResponseExtInfo();
	}

	public IServiceContext getServiceContext(String id) {
		if (null == id)
			return getServiceContext();
		IServiceConextFactory factory = (IServiceConextFactory) delegateMap
				.get(id);
		// The delegate builds the context by its own rules, so whatever ext info it attaches is
		// what the caller receives.
		return factory.getServiceContext();
	}

	public IServiceRequest getServiceRequest(String id) {
		if (null == id)
			return getServiceRequest();
		IServiceConextFactory factory = (IServiceConextFactory) delegateMap
				.get(id);
		return factory.getServiceRequest();
	}

	public IServiceResponse getServiceResponse(String id) {
		if (null == id)
			return getServiceResponse();
		IServiceConextFactory factory = (IServiceConextFactory) delegateMap
				.get(id);
		return factory.getServiceResponse();
	}

	// Maps an id to the factory that serves it.
	Map delegateMap = null;

	public Map getDelegateMap() {
		return delegateMap;
	}

	public void setDelegateMap(Map delegateMap) {
		this.delegateMap = delegateMap;
	}

}
