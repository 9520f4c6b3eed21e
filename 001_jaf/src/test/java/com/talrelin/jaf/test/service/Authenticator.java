/*
 * Test authenticator that accepts a login only when the login info is an Authenticator.User,
 * returning that same object. Any other value, null included, fails the instanceof check and
 * throws AuthenticatorException.
 */
package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.support.AbstractService;
import com.talrelin.jaf.core.service.security.AuthenticatorException;
import com.talrelin.jaf.core.service.security.IAuthenticator;

/**
 * Test authenticator: any User logs in.
 */
public class Authenticator extends AbstractService implements IAuthenticator {

	public ILoginInfo login(ILoginInfo loginInfo) throws AuthenticatorException {
		if (!(loginInfo instanceof User)) {
			throw new AuthenticatorException("unknown user");
		}
		return loginInfo;
	}

	public void logout() {
	}

	public String getServiceDescription() {
		return "authenticator";
	}

	/**
	 * Login info holding only a name; toString returns that name, which is what appears when the
	 * user is concatenated into text such as HelloService's greeting.
	 */
	public static class User implements ILoginInfo {
		private static final long serialVersionUID = 1L;

		private String name;

		public User(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}
}
