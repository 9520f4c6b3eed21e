/*
 * Checks a LoginInfo's username and password against a Properties table of user to password and,
 * on a match, answers a new LoginInfo carrying only the username.
 */
package com.talrelin.jaf.example.service;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.support.AbstractService;
import com.talrelin.jaf.core.service.security.AuthenticatorException;
import com.talrelin.jaf.core.service.security.IAuthenticator;

import java.util.Properties;

/**
 * 示例认证器：按配置的用户名和口令认证，登录成功返回不含口令的登录信息
 */
public class ExampleAuthenticator extends AbstractService implements IAuthenticator {

	/** 用户名=口令 */
	private Properties users = new Properties();

	public ILoginInfo login(ILoginInfo loginInfo) throws AuthenticatorException {
		// Any other ILoginInfo type yields a null name and password, so it always fails the check
		// below.
		String username = loginInfo instanceof LoginInfo ? ((LoginInfo) loginInfo).getUsername() : null;
		String password = loginInfo instanceof LoginInfo ? ((LoginInfo) loginInfo).getPassword() : null;
		// Until setUsers is called the table is empty and every login fails; an unknown user fails
		// because equals(null) is false.
		if (username == null || password == null || !password.equals(users.getProperty(username)))
			throw new AuthenticatorException("用户名或口令错误: " + username);
		// The password is not carried into the returned login info.
		return new LoginInfo(username, null);
	}

	public void logout() {
	}

	public void setUsers(Properties users) {
		this.users = users;
	}

	public String getServiceDescription() {
		return "示例认证器";
	}
}
