/*
 * Pairs the request and response extension objects, so a service implementation can read login
 * data and set the rollback flag.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

public interface IServiceContext extends Serializable, Cloneable {

	public IRequestExtInfo getRequestExtInfo();

	public void setRequestExtInfo(IRequestExtInfo reqExtInfo);

	public IResponseExtInfo getResponseExtInfo();

	public void setResponseExtInfo(IResponseExtInfo resExtInfo);

}
