/*
 * Base for proxy invocation handlers: it keeps the service name a handler was built for. It
 * recognizes login and logout calls by matching the request's service name against the
 * authenticator interface name and its method name against "login" or "logout".
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;

/**
 * 动态代理模式的服务调用处理器的基类，提供登录、注销请求的判断。
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AbstractServiceInvocationhandler {

	protected String serviceName = null;

	// Static, so an invoker resolved lazily by one subclass instance is then used by every handler
	// extending this class.
	static IServiceInvoker invoker = null;

	public AbstractServiceInvocationhandler(String _serviceName) {
		serviceName = _serviceName;
	}

	/**
	 * 判断是否是登录请求.
	 * 
	 * @param serviceRequest 服务请求
	 * @return 是登录请求时为true
	 */
	protected boolean isLogIn(IServiceRequest serviceRequest) {

		if ("com.talrelin.jaf.core.service.security.IAuthenticator"
				.equals(serviceRequest.getServiceName())
				&& "login".equals(serviceRequest.getMethodName())) {

			return true;

		}

		return false;

	}

	/**
	 * 判断是否是注销请求.
	 * 
	 * @param serviceRequest 服务请求
	 * @return 是注销请求时为true
	 */
	protected boolean isLogOff(IServiceRequest serviceRequest) {
		if ("com.talrelin.jaf.core.service.security.IAuthenticator"
				.equals(serviceRequest.getServiceName())
				&& "logout".equals(serviceRequest.getMethodName())) {

			return true;
		}
		return false;
	}
}
