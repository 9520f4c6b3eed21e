package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PermissionFilter in front of /web/*. The ignored login page and a logged-in session pass:
 * WebServiceProxyTest logs in and calls hello.jsp.
 */
public class PermissionFilterTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
	}

	@Test
	public void requestWithoutLoginGoesToTheIndexPage() throws Exception {
		String[] res = ExampleServer.request("/web/hello.jsp?name=x", null, null);
		assertEquals("302", res[0]);
		assertEquals("/jaf/index.jsp", res[1]);
	}
}
