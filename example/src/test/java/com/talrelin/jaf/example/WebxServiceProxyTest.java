package com.talrelin.jaf.example;

import static com.talrelin.jaf.example.ExampleServer.assertContains;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JSF: a managed bean calls the service through ServiceFactory.getServiceWebx (WebxServiceInvocationHandler)
 * with the login held in the HTTP session of the JSF request.
 */
public class WebxServiceProxyTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
	}

	@Test
	public void jsfRequestCallsWithTheSessionLogin() throws Exception {
		String session = ExampleServer.request("/web/login.jsp", "username=guest&password=guest", null)[1];
		String[] page = ExampleServer.request("/web/greeting.faces?name=x&divisor=5", null, session);
		assertContains(page[2], "<span id=\"greeting\">Hello, x (guest)</span>");
		assertContains(page[2], "<span id=\"quotient\">20</span>");
		String[] failing = ExampleServer.request("/web/greeting.faces?name=x&divisor=0", null, session);
		assertEquals("500", failing[0]);
		assertContains(failing[2], "ArithmeticException");
	}
}
