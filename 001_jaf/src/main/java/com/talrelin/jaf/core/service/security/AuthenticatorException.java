/*
 * A checked exception for failed authentication, carrying a message and optionally a cause.
 * getDescription returns the same short text whatever the message.
 */
package com.talrelin.jaf.core.service.security;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

/**
 * 认证失败：用户名或口令错误，或未经单点登录服务器认证
 */
public class AuthenticatorException extends JAFNestedCheckedException {

	private static final long serialVersionUID = 2186360925418757011L;

	public AuthenticatorException(String msg) {
		super(msg);
	}

	public AuthenticatorException(String msg, Throwable t) {
		super(msg, t);
	}

	public String getDescription() {
		return "认证错误.";
	}
}
