/*
 * Default IRequestExtInfo that holds only the login information, which stays null until
 * setLoginInfo is called.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IRequestExtInfo;

public class BaseRequestExtInfo implements IRequestExtInfo {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 7782321380838411438L;

	/**
	 * 系统内使用的用户登陆授权信息
	 */
	ILoginInfo loginInfo;

	public ILoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(ILoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

}
