/*
 * Dynamic-proxy handler that turns calls on a service interface into service requests for JSF
 * pages. It takes the HTTP request from the current FacesContext, so it works only while a JSF
 * request is being processed. Each call fills the request from ServiceContextHelper with service
 * name, method, parameter types and arguments. It attaches the login info kept in the session,
 * runs the request through one invoker bean shared by all instances, and returns the result or
 * rethrows the failure. Authenticator login and logout calls also renew or invalidate the session.
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于JSF请求的服务调用处理器
 * 
 */
public class WebxServiceInvocationHandler implements InvocationHandler,
		Serializable {

	private static final long serialVersionUID = -6397529213834704075L;

	/**
	 * Only instance state, so only this name is serialized; the static log and invoker are not,
	 * and the invoker is looked up again after deserialization if still unset.
	 */
	private String serviceName = null;
	
	/**
	 * 日志对象
	 */
	private static Log log = LogFactory
			.getLog(WebxServiceInvocationHandler.class);

	/**
	 * 服务调用器
	 */
	static IServiceInvoker invoker = null;

	/**
	 * @param serviceName 服务名称
	 */
	public WebxServiceInvocationHandler(String serviceName) {
		this.serviceName = serviceName;
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// 尝试获得登录信息
		ILoginInfo userInfo = null;
		// 从服务调用内存中获得服务请求对象
		IServiceRequest request = ServiceContextHelper.getServiceRequest();
		// 填充服务请求对象
		request.setServiceName(this.serviceName);
		request.setMethodName(method.getName());
		request.setParamTypes(method.getParameterTypes());
		request.setArgs(args);

		// 获得Web服务请求
		HttpServletRequest req = (HttpServletRequest) (FacesContext
				.getCurrentInstance().getExternalContext().getRequest());

		// 如果无法获得用户请求对象，则抛出异常
		if (req == null) {
			// Fails before any session lookup or service call.
			log.error("HttpServletRequest为空，不能完成调用");
			throw new RuntimeException("HttpServletRequest为空，不能完成调用!");
		}
		// Every call except login needs an existing session. A login call goes on without one and
		// sends null login info.
		if (!isLogIn(request)) {
			// 获得SESSION
			HttpSession session = req.getSession(false);

			if (session == null) {
				log.error("服务器端用户登录信息失效(Session失效),请重新登陆或联系系统管理员!");
				throw new RuntimeException(
						"服务器端用户登录信息失效(Session失效),请重新登陆或联系系统管理员!");
			}
			userInfo = (ILoginInfo) session.getAttribute("LoginInfo.ROOT");
		}
		request.getRequestExtInfo().setLoginInfo(userInfo);
		// 得到服务调用器 并进行服务调用
		if (invoker == null) {
			// Lazy lookup of the shared invoker; the static field keeps it for all later calls
			// from any instance.
			invoker = (IServiceInvoker) ContextFactory.getApplicationContext()
					.getBean("handlerServiceInvoker.GLOBAL.ID");
		}
		IServiceResponse response = invoker.invoke(request);

		// 检测返回值： 若回滚属性为真，则记录调用了回滚但无需处理的信息
		if (response.getResponseExtInfo().isRollBack()) {
			log.info(new StringBuffer().append("方法:").append(
					request.getServiceName()).append(".").append(
					request.getMethodName()).append("()提示需要回滚，但没有回滚处理。")
					.toString());
		}

		// Runs after the service call; a login whose response flags an exception skips session
		// renewal and is rethrown below.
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

		if (response.isExceptionThrown()) {
			Throwable ex = response.getThrowable();
			// Only a missing throwable is replaced by a generic Exception.
			if (ex != null) {
				log.error(new StringBuffer()
						.append("调用异常：").append(ex.getMessage()).toString());
				// Rethrown unchanged, so the caller receives the service's throwable directly
				// rather than a wrapped one.
				throw ex;
			} else {
				throw new Exception("服务器调用调用发生未知异常!");
			}
		}
		return response.getResult();
	}

	/**
	 * True only when the service name is exactly the authenticator interface and the method is
	 * named "login", whatever its parameter types.
	 */
	protected boolean isLogIn(IServiceRequest request) {
		if ("com.talrelin.jaf.core.service.security.IAuthenticator".equals(request
				.getServiceName())
				&& "login"
						.equals(request.getMethodName()))
			return true;
		return false;
	}

	/**
	 * Mirrors isLogIn for the method name "logout".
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
	 * Saves all attributes of the current session, invalidates it, opens a new session and
	 * restores the attributes, so login yields a new session id with unchanged contents.
	 * Attributes must be copied first since an invalidated session can no longer be read. Without
	 * a current session, it returns a new empty one.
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
