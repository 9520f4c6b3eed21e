/*
 * Posts a wrong and then a correct login to login.jsp. It then reuses the correct login's session
 * id as the cookie for hello.jsp, whose answer shows the logged-in name. A divisor of 4 shows 25,
 * and a divisor of 0 gives status 500 with ArithmeticException in the body.
 */
package com.talrelin.jaf.example;

import static com.talrelin.jaf.example.ExampleServer.assertContains;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Web: JSP pages call services through ServiceFactory.getServiceWeb (WebServiceInvocationHandler) with the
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
		assertContains(wrong[2], "登录失败");
		String[] login = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null);
		assertContains(login[2], "登录成功");
		// login[1] is the JSESSIONID value that request takes from Set-Cookie when there is no
		// Location header.
		String[] hello = ExampleServer.request("/web/hello.jsp?name=x&divisor=4", null, login[1]);
		assertContains(hello[2], "Hello, x (demo)");
		assertContains(hello[2], "25");
		String[] failing = ExampleServer.request("/web/hello.jsp?name=x&divisor=0", null, login[1]);
		assertEquals("500", failing[0]);
		assertContains(failing[2], "ArithmeticException");
	}
}
