package com.talrelin.jaf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.security.AuthenticatorException;
import com.talrelin.jaf.core.service.security.IAuthenticator;
import com.talrelin.jaf.example.service.IExampleService;
import com.talrelin.jaf.example.service.LoginInfo;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CasInvoker + CasDelegate sign on at the CAS stand-in; CasSupporttedHttpServiceInvoker gets a service
 * ticket when the web application redirects to CAS, and then calls the service in the validated session.
 */
public class CasSingleSignOnTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
		ContextFactory.setContextFile("config/client/CasContextLoader.xml");
	}

	@Test
	public void signOnThenCallWithServiceTicket() throws Exception {
		IExampleService example = (IExampleService) ServiceFactory.getService(IExampleService.class);
		IAuthenticator auth = (IAuthenticator) ServiceFactory.getService(IAuthenticator.class);
		try {
			auth.login(new LoginInfo("demo", "wrong"));
			fail("wrong password");
		} catch (AuthenticatorException expected) {
		}
		assertNotSignedOn(example);
		LoginInfo info = (LoginInfo) auth.login(new LoginInfo("demo", "secret"));
		assertEquals("demo", info.getUsername());
		assertEquals("Hello, a (demo)", example.hello("a"));
		assertEquals(5, example.divide(10, 2));
		// in the same sign-on, a call to the encrypting servlet gets its key when the ticket is validated
		IExampleService secure = (IExampleService) ServiceFactory.getServiceNoCache(IExampleService.class,
				(IServiceInvoker) ContextFactory.getBeanFromApplicationContext("casSecureHttpServiceInvoker"));
		assertEquals(3, secure.divide(9, 3));
		auth.logout();
		assertNotSignedOn(example);
	}

	private static void assertNotSignedOn(IExampleService example) {
		try {
			example.hello("b");
			fail("call without single sign-on");
		} catch (UndeclaredThrowableException expected) {
			assertTrue(expected.getCause() instanceof AuthenticatorException);
		}
	}
}
