package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3, web: JSP pages call services through ServiceFactory.getServiceWeb (WebServiceInvocationHandler) with the
 * login held in the HTTP session.
 */
public class WebServiceProxyTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
	}

	@Test
	public void loginIsKeptInTheSessionForLaterCalls() throws Exception {
		String[] wrong = ExampleServer.request("/web/login.jsp", "username=demo&password=wrong", null);
		assertTrue(wrong[2], wrong[2].indexOf("登录失败") >= 0);
		String[] login = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null);
		assertTrue(login[2], login[2].indexOf("登录成功") >= 0);
		String[] hello = ExampleServer.request("/web/hello.jsp?name=x&divisor=4", null, login[1]);
		assertTrue(hello[2], hello[2].indexOf("Hello, x (demo)") >= 0);
		assertTrue(hello[2], hello[2].indexOf("25") >= 0);
		String[] failing = ExampleServer.request("/web/hello.jsp?name=x&divisor=0", null, login[1]);
		assertEquals("500", failing[0]);
		assertTrue(failing[2], failing[2].indexOf("ArithmeticException") >= 0);
	}
}
