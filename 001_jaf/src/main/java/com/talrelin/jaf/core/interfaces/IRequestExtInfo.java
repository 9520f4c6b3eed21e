/*
 * Carries request-side extension data, here only the caller's login information.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

public interface IRequestExtInfo extends Serializable, Cloneable {

	public ILoginInfo getLoginInfo();

	public void setLoginInfo(ILoginInfo loginInfo);

}
