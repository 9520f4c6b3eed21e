/*
 * Outcome of a service call: a result or a throwable, plus response extension info.
 * isExceptionThrown tells callers which of the two cases applies.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

/**
 * 系统调用service返回结果的统一接口
 */
public interface IServiceResponse extends Serializable {

	public IResponseExtInfo getResponseExtInfo();

	public void setResponseExtInfo(IResponseExtInfo resExtInfo);	
	
	public Throwable getThrowable();

	public void setThrowable(Throwable throwable);
	
	public Object getResult();

	public void setResult(Object result);	

	public boolean isExceptionThrown();
	
}
