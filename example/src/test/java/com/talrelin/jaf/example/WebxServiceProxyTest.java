package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3, JSF: a managed bean calls the service through ServiceFactory.getServiceWebx (WebxServiceInvocationHandler)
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
		assertTrue(page[2], page[2].indexOf("<span id=\"greeting\">Hello, x (guest)</span>") >= 0);
		assertTrue(page[2], page[2].indexOf("<span id=\"quotient\">20</span>") >= 0);
		String[] failing = ExampleServer.request("/web/greeting.faces?name=x&divisor=0", null, session);
		assertEquals("500", failing[0]);
		assertTrue(failing[2], failing[2].indexOf("ArithmeticException") >= 0);
	}
}
