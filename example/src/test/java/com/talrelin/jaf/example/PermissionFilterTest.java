package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: PermissionFilter in front of /web/*.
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

	@Test
	public void ignoredPathAndLoggedInSessionPass() throws Exception {
		String[] login = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null);
		assertEquals("200", login[0]);
		String[] hello = ExampleServer.request("/web/hello.jsp?name=x", null, login[1]);
		assertEquals("200", hello[0]);
	}
}
