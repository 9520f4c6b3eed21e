/*
 * Holds what one service call needs: the target service name, method name, parameter types,
 * argument values, and the request extension info that carries login data. Parameter types and
 * arguments are kept as separate arrays.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

/**
 * 执行ServiceImpl请求的接口
 * 该接口定义了执行ServiceImpl方法请求需要传递的各参数项目
 */
public interface IServiceRequest extends Serializable, Cloneable {

	public IRequestExtInfo getRequestExtInfo();

	public void setRequestExtInfo(IRequestExtInfo reqExtInfo);	
	
	public String getMethodName();

	public void setMethodName(String methodNmae);

	public Class[] getParamTypes();

	public void setParamTypes(Class[] paramTypes);

	public Object[] getArgs();

	public void setArgs(Object[] args);
	
	public String getServiceName();

	public void setServiceName(String serviceName);
}
