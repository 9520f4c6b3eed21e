/*
 * Plain holder for the request and response extension objects; both stay null until set.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;

public class BaseServiceContext implements IServiceContext {
	
	private static final long serialVersionUID = 6599269269474774598L;

	IRequestExtInfo requestExtInfo;

	IResponseExtInfo responseExtInfo;

	/**
	 * Returns null until set; the service base classes' setLoginInfo checks for that null and
	 * fills it in.
	 */
	public IRequestExtInfo getRequestExtInfo() {
		return requestExtInfo;
	}

	/**
	 * Has no default either, so setRollBack in the service base classes needs this set first.
	 */
	public IResponseExtInfo getResponseExtInfo() {
		return responseExtInfo;
	}

	public void setRequestExtInfo(IRequestExtInfo requestExtInfo) {
		this.requestExtInfo = requestExtInfo;
	}

	public void setResponseExtInfo(IResponseExtInfo responseExtInfo) {
		this.responseExtInfo = responseExtInfo;
	}

}
