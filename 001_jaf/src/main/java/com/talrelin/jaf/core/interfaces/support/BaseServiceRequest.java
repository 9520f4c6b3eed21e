/*
 * Holds one service call as plain mutable state: the service name, method name, parameter types,
 * argument values and extra request information. None of these values is checked. toString joins
 * the service and method names with a dot for use in messages.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceRequest;

public class BaseServiceRequest implements IServiceRequest {
	/**
	 * Fixes the serialized form's version so that serialized requests stay readable while the
	 * fields are unchanged.
	 */
	private static final long serialVersionUID = 4270365841290146633L;

	private IRequestExtInfo requestExtInfo;

	private String serviceName;

	private String methodName;

	private Class[] paramTypes;

	private Object[] args;

	public IRequestExtInfo getRequestExtInfo() {
		return requestExtInfo;
	}

	public void setRequestExtInfo(IRequestExtInfo reqExtInfo) {
		this.requestExtInfo = reqExtInfo;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class[] getParamTypes() {
		return paramTypes;
	}

	public void setParamTypes(Class[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * A null name prints as null, for example null.save.
	 */
	public String toString() {
		return serviceName + "." + methodName;
	}
}
