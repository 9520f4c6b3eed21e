/*
 * Flex-facing proxy handler: it fills the current service request like the plain handler, then
 * ties the call to the HTTP session obtained from FlexContext. Non-login calls need an existing
 * session, and the login info stored there is copied into the request. After the invoker runs, a
 * successful login replaces any old session with a new one holding the returned login info, and a
 * logout invalidates the session. Reported failures are rethrown, with a generic exception when no
 * throwable is present.
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.loader.ContextFactory;

import flex.messaging.FlexContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 进行WEB调用. 进行一层封装接口.提供给Flex 客户端使用.
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class WebFlexServiceInvocationHandler extends
		AbstractServiceInvocationhandler implements InvocationHandler {
	private static Log _logger = LogFactory
			.getLog(WebFlexServiceInvocationHandler.class);

	public WebFlexServiceInvocationHandler(String _serviceName) {
		super(_serviceName);
	}

	/**
	 * 进行Service 服务层调用.
	 * 
	 * @param proxy
	 *            Service接口
	 * @param method
	 *            接口的方法
	 * @param args
	 *            服务调用的参数
	 * @return 服务返回值
	 * @throws Throwable
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Stays null for login calls, so the authenticator receives a request with no login info.
		ILoginInfo loginInfo = null;

		IServiceRequest serviceRequest = ServiceContextHelper
				.getServiceRequest();
		// 这里需要对Request 进行一次填充。满足ServiceInvoker的需要.
		serviceRequest.setServiceName(serviceName);
		serviceRequest.setMethodName(method.getName());
		serviceRequest.setParamTypes(method.getParameterTypes());
		serviceRequest.setArgs(args);

		// 通过Flex获取HttpRequest.
		HttpServletRequest request = FlexContext.getHttpRequest();
		// Without an HTTP request there is no session to check, so the call is refused before the
		// invoker runs.
		if (request == null) {
			_logger.error("请求信息为空，不能完成调用");
			throw new RuntimeException("请求信息为空，不能完成调用!");
		}

		// 不是登陆请求,必须要判断session的回话.
		if (!this.isLogIn(serviceRequest)) {

			// Passing false stops a new session from being created, so a missing or expired
			// session is caught here and not silently replaced.
			HttpSession session = request.getSession(false);

			if (session == null) {
				_logger.error("服务器用户登录信息失效(Session),请重新登陆或联系管理员!");
				throw new RuntimeException(
						"服务器用户登录信息失效(Session),请重新登陆或联系管理员!");
			}

			// Can still be null when the session exists but has no "LoginInfo.ROOT" attribute, and
			// the call then proceeds with that null.
			loginInfo = (ILoginInfo) session
					.getAttribute("LoginInfo.ROOT");

		}

		// 将登录信息放入请求.
		serviceRequest.getRequestExtInfo().setLoginInfo(loginInfo);

		// This is the static invoker of the base class, so the bean looked up here is shared by
		// every handler extending it.
		if (invoker == null) {
			invoker = (IServiceInvoker) ContextFactory.getApplicationContext()
					.getBean("handlerServiceInvoker.GLOBAL.ID");
		}

		IServiceResponse serviceResponse = invoker.invoke(serviceRequest);
		// 判断是否需要回滚.
		if (serviceResponse.getResponseExtInfo().isRollBack()) {

			_logger.info(new StringBuffer("方法:").append(
					serviceRequest.getServiceName()).append(".").append(
					serviceRequest.getMethodName()).append(
					"()提示需要回滚，但没有回滚处理。").toString());

		}

		// 当处理登录的时候，这里要做下动作.
		if (this.isLogIn(serviceRequest)) {

			// Only a login whose response has no exception touches the session, so a failed login
			// leaves any existing session as it was.
			if (!serviceResponse.isExceptionThrown()) {
				HttpSession session = request.getSession(false);
				if (session != null) {
					// Invalidating before creating gives the logged-in user a new session and does
					// not carry the pre-login session forward.
					session.invalidate();
				}
				session = request.getSession(true);

				// The login method's result must be an ILoginInfo, or this cast throws
				// ClassCastException after the new session has been created.
				loginInfo = (ILoginInfo) serviceResponse.getResult();
				session.setAttribute("LoginInfo.ROOT", loginInfo);
			}
		} else if (this.isLogOff(serviceRequest)) {
			// 清除当前的Session
			HttpSession session = request.getSession(false);
			// The session is ended whether or not the invoker reported an exception, because the
			// exception check comes after this step.
			if (session != null) {
				session.invalidate();
			}

		}

		if (serviceResponse.isExceptionThrown()) {
			Throwable throwable = serviceResponse.getThrowable();
			// Only a missing throwable is replaced by a generic exception.
			if (throwable == null) {
				throw new Exception("调用发生未知异常!");
			}

			_logger.error(new StringBuffer("调用异常：").append(
					throwable.getMessage()).toString());
			throw throwable;
		}
		return serviceResponse.getResult();
	}

}
