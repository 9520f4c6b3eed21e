package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.invoker.http.HttpInvokerException;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.security.AuthenticatorException;
import com.talrelin.jaf.core.service.security.IAuthenticator;
import com.talrelin.jaf.example.service.IExampleService;
import com.talrelin.jaf.example.service.LoginInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1: the client's HTTP service invokers call the example service through the invoke servlets of the
 * running web application.
 */
public class RemoteServiceCallTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
		ContextFactory.setContextFile("config/client/RemoteContextLoader.xml");
	}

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
			example.divide(6, 3);
			fail("call before login");
		} catch (HttpInvokerException expected) {
		}
		auth.login(new LoginInfo("demo", "secret"));
		assertEquals("Hello, a (demo)", example.hello("a"));
		assertEquals(2, example.divide(6, 3));
		try {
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
		auth.login(new LoginInfo("guest", "guest"));
		assertEquals("Hello, c (guest)", example.hello("c"));
		try {
			example.divide(1, 0);
			fail("service exception");
		} catch (ArithmeticException expected) {
		}
	}
}
