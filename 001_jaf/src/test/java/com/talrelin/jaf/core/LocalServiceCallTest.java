/*
 * Boots the default Spring context through ContextFactory and calls test services through
 * ServiceFactory proxies that run over the bean invoker. ContextFactory holds the context
 * statically, so each test starts and ends with destroyContext, and the default file is set again.
 * Without that, a context built by another test class would leak in. Covers loading and
 * refreshing, a loader that names no files, counted hello calls, exceptions crossing the proxy,
 * and the handler class behind each kind of proxy.
 */
package com.talrelin.jaf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.invoker.bean.BeanServiceInvoker;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.invoker.handler.WebFlexServiceInvocationHandler;
import com.talrelin.jaf.core.invoker.handler.WebServiceInvocationHandler;
import com.talrelin.jaf.core.invoker.handler.WebxServiceInvocationHandler;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.test.service.IEchoService;
import com.talrelin.jaf.test.service.IHelloService;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * An application's local calls: config/ContextLoader.xml names the bean files, services are
 * called through ServiceFactory proxies and the bean invoker.
 */
public class LocalServiceCallTest {

	@Before
	public void defaultContext() {
		// Dropping any leftover context makes the next getApplicationContext build from the
		// default loader file.
		ContextFactory.destroyContext();
		ContextFactory.setContextFile(ContextFactory.CONTEXT_FILE);
	}

	@After
	public void destroy() {
		ContextFactory.destroyContext();
	}

	@Test
	public void contextBootstrapLoadsTheNamedFiles() {
		ApplicationContext context = ContextFactory.getApplicationContext();
		// one bean from each file the loader names
		assertTrue(ContextFactory.getBeanFromApplicationContext("handlerServiceInvoker.GLOBAL.ID") instanceof BeanServiceInvoker);
		// A lookup by interface name through ContextFactory returns the same instance as a direct
		// lookup on the context.
		assertSame(context.getBean(IHelloService.class.getName()),
				ContextFactory.getBeanFromApplicationContext(IHelloService.class.getName()));

		// Refreshing replaces the context object, so the reference taken earlier no longer
		// matches.
		ContextFactory.refreshApplicationContext();
		assertNotSame(context, ContextFactory.getApplicationContext());

		// a loader that names no files
		ContextFactory.destroyContext();
		ContextFactory.setContextFile("config/empty/ContextLoader.xml");
		try {
			ContextFactory.getApplicationContext();
			fail();
		} catch (RuntimeException e) {
			// The message is compared exactly, so changing the framework's text breaks this test.
			assertEquals("装载配置文件为空", e.getMessage());
		}
	}

	@Test
	public void serviceCallsGoThroughTheProxy() throws Exception {
		IHelloService hello = (IHelloService) ServiceFactory.getService(IHelloService.class);
		IEchoService echo = (IEchoService) ServiceFactory.getService(IEchoService.class);

		// both services see the service context the invoker gives them
		assertEquals("hello a #1", hello.hello("a"));
		// The "#n" suffix rises with each call, so both calls reach the same service instance.
		assertEquals("hello b #2", hello.hello("b"));
		assertEquals("x", echo.echo("x"));

		try {
			hello.fail("boom");
			fail();
		} catch (IHelloService.HelloException e) {
			assertEquals("boom", e.getMessage());
			// The proxy rethrows the service's declared checked exception as it is, with its cause
			// kept.
			assertNotNull(e.getCause());
		}
	}

	@Test
	public void eachKindOfProxyHasItsOwnHandler() {
		Class type = IEchoService.class;
		// the local proxy of the interface is built first
		ServiceFactory.getService(type);
		// Proxy.getInvocationHandler accepts only JDK proxies, so every getService variant must
		// return one, each with its own handler class. getServiceFlex takes the interface name
		// rather than the Class.
		assertTrue(Proxy.getInvocationHandler(ServiceFactory.getServiceWeb(type)) instanceof WebServiceInvocationHandler);
		assertTrue(Proxy.getInvocationHandler(ServiceFactory.getServiceWebx(type)) instanceof WebxServiceInvocationHandler);
		assertTrue(Proxy.getInvocationHandler(ServiceFactory.getServiceFlex(type.getName()))
				instanceof WebFlexServiceInvocationHandler);
	}
}
