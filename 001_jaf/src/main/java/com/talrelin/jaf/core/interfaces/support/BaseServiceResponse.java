/*
 * Default IServiceResponse that stores a result, a throwable and response extension info;
 * isExceptionThrown and toString are derived from which of them is set.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

public class BaseServiceResponse implements IServiceResponse {
	private static final long serialVersionUID = -7578008953014454712L;

	private Throwable throwable;

	private Object result;

	private IResponseExtInfo responseExtInfo;

	public BaseServiceResponse() {

	}

	/**
	 * The constructor is chosen by static type: new BaseServiceResponse(ex) with ex declared as an
	 * Exception picks this one, but the same object declared as Object picks the result
	 * constructor.
	 */
	public BaseServiceResponse(Throwable throwable) {
		this.throwable = throwable;
	}

	public BaseServiceResponse(Object result) {
		this.result = result;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public boolean isExceptionThrown() {
		if (throwable != null) {
			return true;
		}
		return false;
	}

	public String toString() {
		// The result takes precedence over the throwable: with both set the text is "result:...";
		// with neither set it is "return void".
		if (result != null) {
			return "result:" + result;
		} else if (throwable != null) {
			return "throwable:" + throwable;
		}
		return "return void";
	}

	public IResponseExtInfo getResponseExtInfo() {
		return responseExtInfo;
	}

	public void setResponseExtInfo(IResponseExtInfo responseExtInfo) {
		this.responseExtInfo = responseExtInfo;
	}
}
