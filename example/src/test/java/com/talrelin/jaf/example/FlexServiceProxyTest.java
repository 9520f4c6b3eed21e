/*
 * Logs in through login.jsp to get a session id, then opens an AMF connection to
 * /messagebroker/amf and sends that id as its cookie. The service therefore sees the login, and
 * hello's answer carries "(demo)". A divide by zero comes back as a ServerStatusException whose
 * data mentions "zero".
 */
package com.talrelin.jaf.example;

import static com.talrelin.jaf.example.ExampleServer.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Flex: an AMF call to the BlazeDS destination reaches the service through ServiceFactory.getServiceFlex
 * (WebFlexServiceInvocationHandler, FlexContext) with the login held in the HTTP session.
 */
public class FlexServiceProxyTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
	}

	@Test
	public void amfCallUsesTheSessionLogin() throws Exception {
		// Element 1 of the reply is the JSESSIONID value, because a login page answer has no
		// Location header.
		String session = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null)[1];
		AMFConnection amf = new AMFConnection();
		amf.connect(ExampleServer.url("/messagebroker/amf"));
		amf.addHttpRequestHeader("Cookie", "JSESSIONID=" + session);
		try {
			assertEquals("Hello, x (demo)", amf.call("exampleService.hello", new Object[] { "x" }));
			try {
				amf.call("exampleService.divide", new Object[] { new Integer(1), new Integer(0) });
				fail("service exception");
			} catch (ServerStatusException expected) {
				assertContains(String.valueOf(expected.getData()), "zero");
			}
		} finally {
			// The connection is closed in finally, so a failed assertion does not leave it open.
			amf.close();
		}
	}
}
