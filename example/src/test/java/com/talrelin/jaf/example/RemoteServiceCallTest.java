package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.common.util.StreamUtil;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.invoker.http.HttpInvokerException;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.security.AuthenticatorException;
import com.talrelin.jaf.core.service.security.IAuthenticator;
import com.talrelin.jaf.example.service.IExampleService;
import com.talrelin.jaf.example.service.LoginInfo;
import com.talrelin.jaf.web.servlet.invoke.HttpInvokeServletException;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's HTTP service invokers call the example service through the invoke servlets of the
 * running web application.
 */
public class RemoteServiceCallTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
		ContextFactory.setContextFile("config/client/RemoteContextLoader.xml");
	}

	/**
	 * getServiceNoCache builds a new proxy bound to the invoker bean of the given name, so it does
	 * not reuse the cached default proxy.
	 */
	private static Object service(Class type, String invoker) {
		return ServiceFactory.getServiceNoCache(type, (IServiceInvoker) ContextFactory.getBeanFromApplicationContext(invoker));
	}

	@Test
	public void secureInvokerLogsInOverHttpsAndEncryptsCalls() throws Exception {
		IExampleService example = (IExampleService) ServiceFactory.getService(IExampleService.class);
		IAuthenticator auth = (IAuthenticator) ServiceFactory.getService(IAuthenticator.class);
		// default-authorized before login; any other call is refused
		assertEquals("Hello, a", example.hello("a"));
		try {
			// divide before login is refused, and the refusal reaches the caller as
			// HttpInvokerException.
			example.divide(6, 3);
			fail("call before login");
		} catch (HttpInvokerException expected) {
		}
		// The login made through auth applies to the later calls made through example.
		auth.login(new LoginInfo("demo", "secret"));
		assertEquals("Hello, a (demo)", example.hello("a"));
		assertEquals(2, example.divide(6, 3));
		try {
			// The service's own exception arrives with its own type, unlike the refusals, which
			// come as HttpInvokerException.
			example.divide(1, 0);
			fail("service exception");
		} catch (ArithmeticException expected) {
		}
		auth.logout();
		try {
			example.divide(6, 3);
			fail("call after logout");
		} catch (HttpInvokerException expected) {
		}
	}

	@Test
	public void noSecureInvokerCallsWithoutSession() throws Exception {
		IExampleService example = (IExampleService) service(IExampleService.class, "noSecureInvoker");
		IAuthenticator auth = (IAuthenticator) service(IAuthenticator.class, "noSecureInvoker");
		try {
			auth.login(new LoginInfo("demo", "wrong"));
			fail("wrong password");
		} catch (AuthenticatorException expected) {
		}
		assertEquals(3, example.divide(9, 3));
		assertEquals("Hello, b", example.hello("b"));
	}

	@Test
	public void sessionInvokerKeepsTheLoginInTheSession() throws Exception {
		IExampleService example = (IExampleService) service(IExampleService.class, "sessionInvoker");
		IAuthenticator auth = (IAuthenticator) service(IAuthenticator.class, "sessionInvoker");
		// sessionInvoker keeps the guest login for later calls, so hello shows "(guest)".
		auth.login(new LoginInfo("guest", "guest"));
		assertEquals("Hello, c (guest)", example.hello("c"));
		try {
			example.divide(1, 0);
			fail("service exception");
		} catch (ArithmeticException expected) {
		}
	}

	@Test
	public void sessionServletRefusesACallWithoutSession() throws Exception {
		// The request is filled by hand with the interface name, the method name, primitive int
		// parameter types matching the method's signature, and boxed arguments.
		IServiceRequest request = ServiceContextHelper.getServiceRequest();
		request.setServiceName(IExampleService.class.getName());
		request.setMethodName("divide");
		request.setParamTypes(new Class[] { int.class, int.class });
		request.setArgs(new Object[] { new Integer(6), new Integer(3) });
		// A bare connection sends no session cookie, so the servlet sees no session.
		HttpURLConnection con = (HttpURLConnection) new URL(ExampleServer.url("/invoke-session/service")).openConnection();
		con.setDoOutput(true);
		StreamUtil.writeObjectToOutputStream(con.getOutputStream(), request, true);
		IServiceResponse response = (IServiceResponse) StreamUtil.readObjectFromInputStream(con.getInputStream(), true);
		// The refusal is carried inside the serialized response as its throwable, not as an HTTP
		// error status.
		assertTrue(String.valueOf(response.getThrowable()), response.getThrowable() instanceof HttpInvokeServletException);
	}
}
