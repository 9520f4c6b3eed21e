/*
 * Acts as a dynamic-proxy handler that turns each call on a service interface into a service
 * request, runs it through a shared invoker bean, and returns the result or rethrows the failure.
 * The request object from ServiceContextHelper is filled with the service name, method name,
 * parameter types and arguments. It is then tagged with the login info stored in the HTTP session
 * of the request held by HttpServletRequestHolder. Login and logout calls on the authenticator
 * service are handled specially: a successful login stores its result in a renewed session, and
 * logout ends the session.
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.handler.web.HttpServletRequestHolder;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebServiceInvocationHandler implements InvocationHandler  {

	/**
	 * Interface name this proxy stands for; copied into every request and compared with the
	 * authenticator name to detect login and logout.
	 */
	private String serviceName = null;
	
	private static Log _logger = LogFactory
			.getLog(WebServiceInvocationHandler.class);
	/**
	 * Shared by all handler instances; fetched from the application context on the first call and
	 * reused afterwards.
	 */
	static IServiceInvoker invoker = null;

	public WebServiceInvocationHandler(String _serviceName) {
		serviceName = _serviceName;
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// 尝试获得登录信息
		// 从服务调用内存中获得服务请求对象
		ILoginInfo userInfo = null;
		IServiceRequest request = ServiceContextHelper.getServiceRequest();
		// 填充服务请求对象
		request.setServiceName(serviceName);
		request.setMethodName(method.getName());
		request.setParamTypes(method.getParameterTypes());
		request.setArgs(args);

		// 获得Web服务请求
		HttpServletRequest req = HttpServletRequestHolder.getRequest();
		// 如果无法获得用户请求对象，则抛出异常
		if (req == null) {
			_logger.error("请求信息为空，不能完成调用");
			throw new RuntimeException("请求信息为空，不能完成调用!");
		}
		// For login, userInfo stays null, so the request carries no login info. For any other
		// call, an existing session without the attribute also yields null.
		if (!isLogIn(request)) {
			// 获得SESSION
			HttpSession session = req.getSession(false);
			if (session == null) {
				_logger.error("服务器用户登录信息失效(Session),请重新登陆或联系管理员!");
				throw new RuntimeException(
						"服务器用户登录信息失效(Session),请重新登陆或联系管理员!");
			}
			userInfo = (ILoginInfo) session.getAttribute("LoginInfo.ROOT");
		}
		request.getRequestExtInfo().setLoginInfo(userInfo);
		// 得到服务调用器 并进行服务调用
		if (invoker == null) {
			invoker = (IServiceInvoker) ContextFactory.getApplicationContext()
					.getBean("handlerServiceInvoker.GLOBAL.ID");
		}
		IServiceResponse response = invoker.invoke(request);

		// 检测返回值： 若回滚属性为真，则记录调用了回滚但无需处理的信息
		if (response.getResponseExtInfo().isRollBack()) {
			_logger.info("方法:" + request.getServiceName() + "." + request.getMethodName()
					+ "()提示需要回滚，但没有回滚处理。");
		}

		// Checked after the call, so a failed login (exception flagged) leaves the session as it
		// was, and the failure is rethrown below.
		if (isLogIn(request)) {
			{
				if (!response.isExceptionThrown()) {
					// 如果登录成功，则将登录信息存入到服务器session
					HttpSession session = renewSession(req);
					userInfo = (ILoginInfo) response.getResult();
					session.setAttribute("LoginInfo.ROOT", userInfo);
				}
			}
		} else if (isLogOff(request)) {
			// 如果是注销操作进行SESSION 的销毁
				HttpSession session = req.getSession(false);
				if (session != null) {
					session.invalidate();
				}
		}

		// The throwable carried in the response is rethrown unchanged, so the proxy's caller sees
		// it as if the service method threw it.
		if (response.isExceptionThrown()) {
			Throwable ex = response.getThrowable();
			// A missing throwable is replaced by a generic Exception.
			if (ex != null) {
				_logger.error("调用异常：" + ex.getMessage());
				throw ex;
			} else {
				throw new Exception("调用发生未知异常!");
			}
		}

		return response.getResult();
	}

	/**
	 * True only for an exact match on the authenticator interface name and the method name
	 * "login". Parameter types are not compared, so any overload named login matches.
	 */
	protected boolean isLogIn(IServiceRequest request) {
		if ("com.talrelin.jaf.core.service.security.IAuthenticator".equals(request
				.getServiceName())
				&& "login".equals(request
						.getMethodName()))
			return true;

		return false;
	}

	/**
	 * Same test as isLogIn, for the method name "logout".
	 */
	protected boolean isLogOff(IServiceRequest request) {
		if ("com.talrelin.jaf.core.service.security.IAuthenticator".equals(request
				.getServiceName())
				&& "logout".equals(request
						.getMethodName()))
			return true;

		return false;
	}

	/**
	 * Copies every attribute of the current session, invalidates it, then creates a new session
	 * and puts the attributes back. The result is a session with a new id but the same contents.
	 * Attributes are read before invalidate because a session cannot be read after invalidation.
	 * With no current session, a fresh empty session is returned.
	 */
	private HttpSession renewSession(HttpServletRequest req) {
		HttpSession old = req.getSession(false);
		Map attrs = new HashMap();
		if (old != null) {
			Enumeration names = old.getAttributeNames();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				attrs.put(name, old.getAttribute(name));
			}
			old.invalidate();
		}
		HttpSession session = req.getSession(true);
		for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			session.setAttribute((String) entry.getKey(), entry.getValue());
		}
		return session;
	}
}
