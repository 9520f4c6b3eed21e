/*
 * Loads config/pipeline/ContextLoader.xml once for the class and calls test services through
 * proxies built over named invoker chains. Covers authorization advice, private and file-backed
 * result caches, per-method statistics, pattern dispatch, asynchronous calls, chunked file
 * transfer, the EJB bridge and the non-secure HTTP invoker. The temporary folder is both
 * jaf.test.dir and user.home, so files the chains write land where the assertions read them. The
 * context is static and shared by every test, so caches and counters carry over, and tests clear
 * them where they need fresh state.
 */
package com.talrelin.jaf.core.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.common.statistics.ServiceMethodStatistics;
import com.talrelin.jaf.common.statistics.ServiceStatistics;
import com.talrelin.jaf.common.statistics.StatBean;
import com.talrelin.jaf.common.threadpool.TaskThread;
import com.talrelin.jaf.common.threadpool.TaskThreadPool;
import com.talrelin.jaf.core.interfaces.IRefresh;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.invoker.aop.advice.AuthorizationException;
import com.talrelin.jaf.core.invoker.aop.interceptor.NullInvokerException;
import com.talrelin.jaf.core.invoker.dispatch.DispatchInvokerException;
import com.talrelin.jaf.core.invoker.dispatch.NoMatchInvokerException;
import com.talrelin.jaf.core.invoker.ejb.RemoteSlsbServiceInvokerException;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.invoker.http.HttpConfig;
import com.talrelin.jaf.core.invoker.http.HttpServiceInvokerNoSecure;
import com.talrelin.jaf.core.invoker.thread.TaskManager;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.filetransfer.FileTransferException;
import com.talrelin.jaf.core.service.filetransfer.IFileTransfer;
import com.talrelin.jaf.core.service.filetransfer.support.ClientFileTransferUtil;
import com.talrelin.jaf.core.service.security.IAuthenticator;
import com.talrelin.jaf.test.service.Advices;
import com.talrelin.jaf.test.service.Authenticator;
import com.talrelin.jaf.test.service.EchoService;
import com.talrelin.jaf.test.service.IEchoService;
import com.talrelin.jaf.test.service.IHelloService;
import com.talrelin.jaf.test.service.IHelloService.HelloException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ejb.StatelessSessionContainer;

/**
 * Invoker chains configured in config/pipeline/ApplicationContext.xml in front of the bean
 * invoker, called through ServiceFactory proxies. Files go to a temporary folder, which is also
 * user.home (PublicResultHoldInvoker writes ~/publicData.obj).
 */
public class InvokerPipelineTest {

	private static File dir;

	private static String userHome;

	@BeforeClass
	public static void pipelineContext() throws IOException {
		// createTempFile reserves a unique name, and deleting the file lets the folder take that
		// name. The server subfolder holds the files that uploads produce.
		dir = File.createTempFile("jaf-pipeline", "");
		dir.delete();
		new File(dir, "server").mkdirs();
		// Both properties are set before the first bean lookup builds the context.
		System.setProperty("jaf.test.dir", dir.getPath());
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", dir.getPath());
		ContextFactory.destroyContext();
		ContextFactory.setContextFile("config/pipeline/ContextLoader.xml");
	}

	@AfterClass
	public static void destroy() throws Exception {
		// the pooled task threads are not daemons and only see their stop flag when woken
		TaskThreadPool pool = ((TaskManager) bean("taskManager")).getTaskThreadPool();
		// Polling every 10 ms until no pooled task is active lets the asynchronous echo finish
		// before the pool is cleared.
		while (pool.getNumActive() > 0) {
			Thread.sleep(10);
		}
		pool.clear();
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
			Thread thread = (Thread) it.next();
			if (thread instanceof TaskThread) {
				((TaskThread) thread).setStop(true);
				// The stop flag is set before the interrupt, so a waiting thread that wakes sees
				// it and exits instead of keeping the JVM alive.
				thread.interrupt();
			}
		}
		ContextFactory.destroyContext();
		System.setProperty("user.home", userHome);
	}

	private static Object bean(String id) {
		return ContextFactory.getBeanFromApplicationContext(id);
	}

	/** A service proxy over the named chain, as ServiceFactory.getService builds one over the global chain. */
	private static Object service(Class type, String chain) {
		// getServiceNoCache builds a fresh proxy on every call, so the same interface can be bound
		// to different chains in different tests.
		return ServiceFactory.getServiceNoCache(type, (IServiceInvoker) bean(chain));
	}

	@Test
	public void advisorChainAuthorizesAndClearsNestedCauses() throws Exception {
		// Both proxies run through one chain, and logging in through one authorizes calls on the
		// other, so the login state is held outside the proxies.
		IHelloService hello = (IHelloService) service(IHelloService.class, "securedChain");
		IAuthenticator authenticator = (IAuthenticator) service(IAuthenticator.class, "securedChain");
		try {
			hello.hello("nobody");
			fail();
		} catch (AuthorizationException e) {
			// The advice records the last throwable, and the same instance reaching the caller
			// shows it is not wrapped on the way out.
			assertSame(e, Advices.LastThrowable.last);
		}
		authenticator.login(new Authenticator.User("alice"));
		// After login, the greeting ends with the logged-in user's name.
		assertTrue(hello.hello("again").endsWith(" alice"));
		try {
			hello.fail("nested");
			fail();
		} catch (HelloException e) {
			// The chain strips the cause from the service exception before it reaches the caller.
			assertNull(e.getCause());
		}
		authenticator.logout();
		try {
			hello.hello("after logout");
			fail();
		} catch (AuthorizationException expected) {
		}
		// InvokeSizeLoggerAdvice: one line per call
		assertEquals(6, read(new File(dir, "invokeSize.log")).split("\n").length);
	}

	@Test
	public void resultCachesServeRepeatedCalls() throws Exception {
		IRefresh privateCache = (IRefresh) bean("privateCacheChain");
		IHelloService hello = (IHelloService) service(IHelloService.class, "privateCacheChain");
		String first = hello.hello("private");
		// A real call changes the "#n" suffix, so an equal second result shows the cache answered
		// it.
		assertEquals(first, hello.hello("private"));
		privateCache.clear();
		// Clearing the cache sends the next call to the service, whose counter makes the result
		// differ.
		assertFalse(first.equals(hello.hello("private")));

		IHelloService publicHello = (IHelloService) service(IHelloService.class, "publicCacheChain");
		String result = publicHello.hello("public");
		// The public cache writes publicData.obj under user.home, which here is the temporary
		// folder.
		assertTrue(new File(dir, "publicData.obj").exists());
		// a new invoker reads the cache back from the file
		IRefresh publicCache = (IRefresh) bean("publicCacheChain");
		publicHello = (IHelloService) ServiceFactory.getServiceNoCache(IHelloService.class, (IServiceInvoker) publicCache);
		// The equal result with the counter unchanged shows the answer came from the stored cache.
		assertEquals(result, publicHello.hello("public"));
		publicCache.clear();
		assertFalse(result.equals(publicHello.hello("public")));
	}

	@Test
	public void statisticsCountCallsPerMethod() throws Exception {
		// Statistics are held statically, so both are cleared and only this test's calls are
		// counted.
		ServiceMethodStatistics.clearAll();
		ServiceStatistics.clearAll();
		IHelloService hello = (IHelloService) service(IHelloService.class, "statisticChain");
		hello.hello("one");
		hello.hello("two");
		try {
			hello.fail("three");
			fail();
		} catch (HelloException expected) {
		}
		assertEquals(2, stat(ServiceMethodStatistics.getStatistics(), IHelloService.class, "hello").getIcallingtimes());
		assertEquals(1, stat(ServiceMethodStatistics.getStatistics(), IHelloService.class, "fail").getIcallingtimes());
		// The service-level entry has a null method and counts all three calls, the failing one
		// included.
		assertEquals(3, stat(ServiceStatistics.getStatistics(), IHelloService.class, null).getIcallingtimes());
		// Each line of statistics.txt holds the service name, a tab and the method name.
		assertTrue(read(new File(dir, "statistics.txt")).contains(IHelloService.class.getName() + "\thello"));

		// springintegration.StatisticInterceptor on the AOP proxy of the echo service
		((IEchoService) service(IEchoService.class, "beanInvoker")).echo("timed");
		// The Spring AOP interceptor on the echo bean records into the same method statistics as
		// the chain does.
		assertEquals(1, stat(ServiceMethodStatistics.getStatistics(), IEchoService.class, "echo").getIcallingtimes());
	}

	@Test
	public void clearedStatisticsStillPrint() {
		ServiceMethodStatistics.clear(IHelloService.class.getName(), "hello");
		StatBean bean = stat(ServiceMethodStatistics.getStatistics(), IHelloService.class, "hello");
		// Clearing a method's statistics keeps its entry, and the average reads 0 with no calls
		// left to divide by.
		assertEquals(0, bean.getIavg());
		assertTrue(bean.toString().endsWith(IHelloService.class.getName() + "\thello"));
	}

	@Test
	public void dispatchRoutesByServiceMethodPattern() throws Exception {
		IHelloService hello = (IHelloService) service(IHelloService.class, "regularDispatchChain");
		// routed to the private cache chain
		assertEquals(hello.hello("routed"), hello.hello("routed"));
		assertEquals("routed", ((IEchoService) service(IEchoService.class, "regularDispatchChain")).echo("routed"));
		assertEquals("regex", ((IEchoService) service(IEchoService.class, "regexDispatchChain")).echo("regex"));
		try {
			hello.fail("unrouted");
			fail();
		} catch (DispatchInvokerException e) {
			// fail matches no pattern, and the dispatcher wraps NoMatchInvokerException in a
			// DispatchInvokerException.
			assertTrue(e.getCause() instanceof NoMatchInvokerException);
		}
		try {
			((IHelloService) service(IHelloService.class, "regexDispatchChain")).hello("unrouted");
			fail();
		} catch (DispatchInvokerException e) {
			assertTrue(e.getCause() instanceof NoMatchInvokerException);
		}
	}

	@Test
	public void threadInvokerReturnsAtOnce() throws Exception {
		// The echo service queues the name of the thread it runs on. Clearing the queue first
		// means the poll sees only this call.
		EchoService.THREADS.clear();
		// The asynchronous chain returns null at once and runs the call on a pool thread whose
		// name starts with taskThread.
		assertNull(((IEchoService) service(IEchoService.class, "asyncChain")).echo("later"));
		String thread = (String) EchoService.THREADS.poll(10, TimeUnit.SECONDS);
		assertTrue(thread, thread.startsWith("taskThread"));

		try {
			((IHelloService) service(IHelloService.class, "emptyPlaceHolder")).hello("nowhere");
			fail();
		} catch (NullInvokerException expected) {
		}
	}

	@Test
	public void fileTransferInChunksResumesDownloads() throws Exception {
		String content = "0123456789abcdefghijklm";
		File upload = write(new File(dir, "upload.txt"), content);
		// uploadFile returns the name given to the file under the server folder.
		String serverFile = ClientFileTransferUtil.uploadFile(upload.getPath());
		assertEquals(content, read(new File(dir, "server/" + serverFile)));

		File download = new File(dir, "download.txt");
		ClientFileTransferUtil.downloadFile(serverFile, download.getPath());
		assertEquals(content, read(download));
		// an interrupted download: 7 bytes arrived, the rest is fetched from the last whole chunk
		File partial = write(new File(dir, "partial.txt"), content.substring(0, 7));
		ClientFileTransferUtil.downloadFile(serverFile, partial.getPath());
		assertEquals(content, read(partial));
		// a local file longer than the server's is fetched anew
		File stale = write(new File(dir, "stale.txt"), content + content);
		ClientFileTransferUtil.downloadFile(serverFile, stale.getPath());
		assertEquals(content, read(stale));

		// a name that escapes the server root is refused
		try {
			((IFileTransfer) ServiceFactory.getService(IFileTransfer.class)).writeFile("../x", new Long(0), new Long(1), new byte[1]);
			fail();
		} catch (FileTransferException expected) {
		}
		// Resolved from the server folder, "../x" would be the temporary folder's x, so its
		// absence shows nothing was written.
		assertFalse(new File(dir, "x").exists());
	}

	@Test
	public void ejbBridgeMarksRollbackOnly() throws Exception {
		// The stub container exposes the session context whose rollback-only flag the bridge sets.
		StatelessSessionContainer container = (StatelessSessionContainer) bean("ejbContainer");
		IHelloService hello = (IHelloService) service(IHelloService.class, "ejbChain");
		assertTrue(hello.hello("ejb").startsWith("hello ejb #"));
		assertFalse(container.getSessionContext().getRollbackOnly());

		assertEquals("rollback", hello.save("rollback"));
		// save returns its argument normally, yet the transaction is marked rollback-only.
		assertTrue(container.getSessionContext().getRollbackOnly());
		try {
			hello.save("error");
			fail();
		} catch (IllegalStateException expected) {
		}
		assertTrue(container.getSessionContext().getRollbackOnly());
		// a checked exception leaves the transaction to commit
		try {
			hello.fail("checked");
			fail();
		} catch (HelloException expected) {
		}
		// The flag reads false after being true, so it does not carry over from one call to the
		// next.
		assertFalse(container.getSessionContext().getRollbackOnly());

		try {
			((IHelloService) service(IHelloService.class, "brokenEjbChain")).hello("broken");
			fail();
		} catch (RemoteSlsbServiceInvokerException e) {
			// The broken chain's failure reaches the caller as RemoteSlsbServiceInvokerException
			// with the RemoteException as its cause.
			assertTrue(e.getCause() instanceof RemoteException);
		}
	}

	@Test
	public void noSecureHttpInvokerDropsEncryptionAndSession() throws Exception {
		HttpConfig config = new HttpConfig();
		config.setSecure(true);
		config.setSession(true);
		HttpServiceInvokerNoSecure invoker = new HttpServiceInvokerNoSecure();
		// the config is injected after construction, as Spring does
		invoker.setConfig(config);
		invoker.afterPropertiesSet();
		// Both flags were set true, and afterPropertiesSet forces them to false.
		assertFalse(config.isSecure());
		assertFalse(config.isSession());
	}

	/**
	 * Returns the entry matching service and method, where a null method selects the service-level
	 * total. The test fails if no entry matches.
	 */
	private static StatBean stat(java.util.Collection stats, Class service, String method) {
		for (Iterator it = stats.iterator(); it.hasNext();) {
			StatBean bean = (StatBean) it.next();
			if (bean.getSservice().equals(service.getName())
					&& (method == null ? bean.getSmethod() == null : method.equals(bean.getSmethod()))) {
				return bean;
			}
		}
		fail("no statistics for " + service.getName() + "." + method);
		return null;
	}

	private static File write(File file, String content) throws IOException {
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	private static String read(File file) throws IOException {
		// Reading as UTF-8 matches how write encodes, so contents compare equal to Java strings.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
