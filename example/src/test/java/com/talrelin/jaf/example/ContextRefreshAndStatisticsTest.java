package com.talrelin.jaf.example;

import static com.talrelin.jaf.example.ExampleServer.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.example.service.IExampleService;
import com.talrelin.jaf.example.web.WebLauncher;

import java.io.File;
import java.io.FileReader;

import org.apache.catalina.Context;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.FileCopyUtils;

/**
 * ContextLoaderRefreshServlet and ServiceStatisticsServlet.
 */
public class ContextRefreshAndStatisticsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static IExampleService example;

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
		ContextFactory.setContextFile("config/client/RemoteContextLoader.xml");
		// getServiceNoCache binds this proxy to the named invoker instead of the configured
		// default.
		example = (IExampleService) ServiceFactory.getServiceNoCache(IExampleService.class,
				(IServiceInvoker) ContextFactory.getBeanFromApplicationContext("noSecureInvoker"));
	}

	@Test
	public void refreshReloadsTheContextAndServicesStillAnswer() throws Exception {
		String[] res = ExampleServer.request("/refresh", null, null);
		assertContains(res[2], "初始化 Application Context 成功");
		assertEquals("Hello, r", example.hello("r"));
	}

	@Test
	public void statisticsAreShownSortedClearedAndDumped() throws Exception {
		// This test adds one hello call and two divide calls, so their calling counts differ and
		// the sort order can be checked.
		example.hello("s");
		example.divide(4, 2);
		example.divide(6, 2);
		String page = ExampleServer.request("/statistics?sortby=icallingtimes&ascorder=true", null, null)[2];
		int hello = page.indexOf("<TD align=left>hello</TD>");
		int divide = page.indexOf("<TD align=left>divide</TD>");
		// Requiring hello > 0 also proves the hello row was found at all.
		assertTrue(page, hello > 0 && divide > hello);
		page = ExampleServer.request("/statistics?sortby=icallingtimes&ascorder=false", null, null)[2];
		assertTrue(page, page.indexOf("<TD align=left>divide</TD>") < page.indexOf("<TD align=left>hello</TD>"));

		// the dump goes to a folder below the web application's temporary folder
		Context jaf = (Context) ExampleServer.start().getHost().findChild(WebLauncher.CONTEXT_PATH);
		// The temporary folder comes from the servlet context attribute that the Servlet standard
		// defines for it.
		File stats = new File((File) jaf.getServletContext().getAttribute("javax.servlet.context.tempdir"), "stats");
		// The folder is made beforehand, because a dump to a folder that does not exist answers
		// 500, as the "missing" request below shows.
		stats.mkdirs();
		ExampleServer.request("/statistics/gen/stats", null, null);
		File[] files = stats.listFiles();
		assertEquals(2, files.length);
		// Both files are read because listFiles does not promise any order.
		String dump = FileCopyUtils.copyToString(new FileReader(files[0]))
				+ FileCopyUtils.copyToString(new FileReader(files[1]));
		assertTrue(dump, dump.indexOf("divide") > 0);
		assertEquals("500", ExampleServer.request("/statistics/gen/stats/missing", null, null)[0]);
		// a folder elsewhere on the server is not written
		assertEquals("500", ExampleServer.request("/statistics/gen" + dir.getRoot().getPath(), null, null)[0]);
		assertEquals(0, dir.getRoot().listFiles().length);

		page = ExampleServer.request("/statistics/clear", null, null)[2];
		assertTrue(page, page.indexOf("清除完成") >= 0 && page.indexOf("divide") < 0);
	}
}
