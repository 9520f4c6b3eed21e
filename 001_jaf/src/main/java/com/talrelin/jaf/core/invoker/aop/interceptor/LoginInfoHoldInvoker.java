/*
 * Keeps the login info from the last successful login and attaches it to each request before
 * passing the request to the next invoker. A login call to the authenticator service is sent with
 * no login info. Its response result is stored on success and cleared on failure. A logout call
 * clears it. One field holds this state for every request through the instance.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginInfoHoldInvoker implements IServiceInvoker, IInterceptor {
	IServiceInvoker invoker;

	private static Log _logger = LogFactory.getLog(LoginInfoHoldInvoker.class);

	private String _factoryID = "serviceContextFactory.GLOBAL.ID";

	ILoginInfo info;

	public LoginInfoHoldInvoker() {
	}

	public void setFactoryID(String factory) {
		_factoryID = factory;
	}

	public IServiceResponse invoke(IServiceRequest request) {
		if (_logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer("调用 LoginInfo Holder,方法: ");
			sb.append(request.getServiceName()).append(".").append(
					request.getMethodName()).append("()");
			_logger.debug(sb.toString());
		}

		// Only the authenticator's login method is matched, by exact service and method name.
		if (request.getServiceName().equals(
				"com.talrelin.jaf.core.service.security.IAuthenticator")
				&& request.getMethodName().equals("login"))
			request.getRequestExtInfo().setLoginInfo(null);
		else
			request.getRequestExtInfo().setLoginInfo(info);
		IServiceResponse res = null;
		// Returns before the call, so the stored login info is left unchanged.
		if (invoker == null) {
			_logger.error("未设置下一个Invoker");
			res = ServiceContextHelper.getServiceResponse(_factoryID);
			res.setThrowable(new NullInvokerException("未设置下一个Invoker"));
			return res;
		}
		res = invoker.invoke(request);
		// The stored info is updated only after the downstream call, from its response.
		if (request.getServiceName().equals(
				"com.talrelin.jaf.core.service.security.IAuthenticator")) {
			if (request.getMethodName().equals("login")) {
				if (!res.isExceptionThrown()) {
					// The result must be an ILoginInfo, otherwise the cast throws.
					info = (ILoginInfo) res.getResult();
				} else {
					info = null;
				}
			} else if (request.getMethodName().equals("logout")) {
				// Logout clears the info whatever the response holds.
				info = null;
			}
		}
		return res;
	}

	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

	public void setLoginInfo(ILoginInfo loginInfo) {
		info = loginInfo;
	}

	public ILoginInfo getLoginInfo() {
		return info;
	}
}
