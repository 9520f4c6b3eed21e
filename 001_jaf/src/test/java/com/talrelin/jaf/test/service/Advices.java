package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.invoker.aop.IThrowsAdvice;
import com.talrelin.jaf.core.invoker.aop.advice.AbstractAuthorizationAdvice;
import com.talrelin.jaf.core.invoker.aop.advice.AuthorizationException;

/**
 * Advices an application supplies to an AdvisorInvoker.
 */
public class Advices {

	/** Denies every call made without a login. */
	public static class LoginRequired extends AbstractAuthorizationAdvice {
		public void authorization(IServiceRequest request) throws AuthorizationException {
			if (request.getRequestExtInfo().getLoginInfo() == null) {
				throw new AuthorizationException("login required: " + request);
			}
		}
	}

	/** Keeps the last throwable. */
	public static class LastThrowable implements IThrowsAdvice {
		public static Throwable last;

		public void whenThrowable(Throwable th) {
			last = th;
		}
	}
}
