package com.talrelin.jaf.example.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrelin.jaf.rcp.JAFLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.springframework.util.FileCopyUtils;

/**
 * The desktop program started as the README command starts it (JAFLauncher on the class path of
 * this module, the example's model files), driven from its menus and buttons through
 * DesktopDriver. One program runs for the whole class; the last test asks for the restart and
 * checks the new screens in a second program (a new JVM, as the launcher restarts).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopProgramTest {

	private static final File HOME = new File("target/desktop-home");

	private static final String FEATURE = "com.talrelin.jaf.example.feature";

	private static final int[] EXIT = { -1 };

	static Thread program;

	static Class driver;

	private static HttpServer updateSite;

	private static String siteUrl;

	@BeforeClass
	public static void startProgram() throws Exception {
		deleteAll(HOME);
		updateSite = updateSite(new File("target/update-site"));
		siteUrl = "http://127.0.0.1:" + updateSite.getAddress().getPort() + "/";
		// the update site and proxy were set on the Update page in an earlier session
		write(new File(HOME, "workspace/.metadata/.plugins/com.talrelin.jaf.rcp/dialog_settings.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<section name=\"Workbench\">\n"
						+ "<section name=\"update_url\"><item key=\"update_rcp_url\" value=\"" + siteUrl
						+ "new/\"/></section>\n<section name=\"proxy\"><item key=\"proxySet\" value=\"true\"/>"
						+ "<item key=\"proxyHost\" value=\"127.0.0.1\"/><item key=\"proxyPort\" value=\"3128\"/></section>\n"
						+ "</section>\n");
		start();
	}

	@AfterClass
	public static void stopProgram() throws Exception {
		if (program.isAlive()) {
			d("close");
			program.join(30000);
		}
		updateSite.stop(0);
	}

	/** The skinned main window, its menus from the menu metadata, status line, part events */
	@Test
	public void a_mainWindow() throws Exception {
		assertTrue(((List) d("menus")).containsAll(Arrays.asList("客户管理/客户", "客户管理/订单", "系统/系统设置", "系统/更新",
				"系统/产品部件管理")));
		assertTrue(((List) d("trim")).containsAll(Arrays.asList("客户", "StatusLine")));
		d("menu", "客户管理/订单");
		List skin = (List) d("skin");
		assertEquals(Arrays.asList(skin.get(2), skin.get(3), "blue"), Arrays.asList(skin.get(0), skin.get(1), skin.get(4)));
		waitFor("events", OrderDispatcher.class.getName(), "EDITOR_OPENED");
	}

	/** A menu item opens the module's generated editor; the fields are bound to its model */
	@Test
	public void b_metadataEditor() throws Exception {
		d("menu", "客户管理/客户");
		d("type", "name", "张三");
		assertEquals("张三", d("property", "customer", "name"));
		d("button", "问候");
		waitFor("text", "greeting", "Hello, 张三");
	}

	/** Directions open views (with the choice dialog) and reach the current page's model */
	@Test
	public void c_mvc() throws Exception {
		d("button", "详情");
		waitFor("metadata", "greeting", "id", "detailGreeting");
		d("button", "返回");
		d("button", "选择");
		d("press", "请选择", "OK");
		waitFor("metadata", "greeting", "id", "detailGreeting");
		d("tab", "备注");
		assertEquals(null, d("property", "customer", "name"));
		d("tab", "客户");
		assertEquals("张三", d("property", "customer", "name"));
		assertTrue(((List) d("events", OrderDispatcher.class.getName())).contains("PAGE_CHANGED"));
	}

	/** The update site from the preferences: reachability, newer features, install */
	@Test
	public void d_update() throws Exception {
		assertTrue(((Boolean) d("reachable", siteUrl + "new/")).booleanValue());
		assertFalse(((Boolean) d("reachable", "http://127.0.0.1:1/")).booleanValue());
		d("install", siteUrl + "old/");
		d("press", "Install/Update", "No");
		assertTrue(((Boolean) d("needsUpdate", FEATURE, siteUrl + "new/")).booleanValue());
		d("menu", "系统/更新");
		assertEquals(FEATURE + " 1.0.1\n", d("message", "Updates").toString().replaceAll("^[^\n]*\n", ""));
		d("press", "Updates", "OK");
		d("press", "Install/Update", "No");
		assertFalse(((Boolean) d("needsUpdate", FEATURE, siteUrl + "new/")).booleanValue());
		d("menu", "系统/产品部件管理");
		assertTrue(d("message", "Product Configuration").toString().indexOf(FEATURE + " 1.0.1") != -1);
		d("press", "Product Configuration", "OK");
	}

	/**
	 * A skin and a font chosen in the preferences are stored (the skin by "Apply and Close"
	 * alone) and, after the restart, skin the window and are fed into new screens
	 */
	@Test
	public void e_preferencesAfterRestart() throws Exception {
		assertFalse("9".equals(d("metadata", "greeting", "fontheight")));
		d("menu", "系统/系统设置");
		assertTrue(((List) d("tree", "系统设置")).containsAll(Arrays.asList("系统设置", "字体", "控件", "更新", "皮肤", "菜单")));
		d("select", "系统设置", "皮肤");
		d("choose", "系统设置", "green");
		d("select", "系统设置", "字体");
		d("press", "系统设置", "Restore Defaults");
		d("press", "系统设置", "Apply");
		d("press", "系统设置", "Apply and Close");
		d("press", "确认信息", "OK");
		program.join(60000);
		assertEquals(JAFLauncher.EXIT_RESTART, EXIT[0]);

		Process restarted = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
				DesktopProgramTest.class.getName()).redirectErrorStream(true).start();
		String output = new String(FileCopyUtils.copyToByteArray(restarted.getInputStream()), "UTF-8");
		assertEquals(output, 0, restarted.waitFor());
		assertTrue(output, output.indexOf("font 宋体 9") != -1 && output.indexOf("exit 0") != -1);
		// the green skin's window and tab folder colours
		assertTrue(output, output.indexOf("skin [RGB {178, 192, 154}, RGB {224, 241, 214}, RGB {178, 192, 154}, "
				+ "RGB {224, 241, 214}, green]") != -1);
	}

	/**
	 * The program after the restart: prints its skin, opens the customer screen, prints the font of a
	 * generated field, closes the main window and prints the program's exit code.
	 */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("skin " + d("skin"));
		d("menu", "客户管理/客户");
		System.out.println("font " + d("metadata", "greeting", "fontname") + " " + d("metadata", "greeting", "fontheight"));
		d("close");
		program.join(30000);
		System.out.println("exit " + EXIT[0]);
		System.exit(0);
	}

	/** starts the program on a thread, as JAFLauncher.main does, and loads the driver into it */
	static void start() throws Exception {
		System.setProperty("jaf.rcp.home", HOME.getPath());
		System.setProperty("jaf.model.directory", new File("target/classes/model").getAbsolutePath());
		program = new Thread() {
			public void run() {
				try {
					EXIT[0] = JAFLauncher.run(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		program.start();
		for (int i = 0; i < 1200 && driver == null; i++) {
			Thread.sleep(100);
			Bundle[] bundles = EclipseStarter.getSystemBundleContext() == null ? new Bundle[0] : EclipseStarter
					.getSystemBundleContext().getBundles();
			for (int j = 0; j < bundles.length; j++) {
				if ("com.talrelin.jaf.libs".equals(bundles[j].getSymbolicName()) && bundles[j].getState() != Bundle.INSTALLED) {
					Class c = bundles[j].loadClass(DesktopDriver.class.getName());
					try {
						driver = Boolean.TRUE.equals(c.getMethod("ready").invoke(null)) ? c : null;
					} catch (InvocationTargetException e) {
						// the workbench is not up yet
					}
				}
			}
		}
		assertTrue("the main window did not open", driver != null);
	}

	/** calls a static method of the driver in the program */
	static Object d(String name, Object... args) throws Exception {
		return call(driver, name, args);
	}

	/** calls the static method with this name and number of arguments of a class in the program */
	static Object call(Class type, String name, Object... args) throws Exception {
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
				return methods[i].invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** waits up to 10 s for the driver call (all arguments but the last) to answer or contain the last */
	private static void waitFor(String name, Object... args) throws Exception {
		Object[] call = Arrays.copyOf(args, args.length - 1);
		Object expected = args[args.length - 1];
		Object actual = null;
		for (int i = 0; i < 100; i++) {
			actual = d(name, call);
			if (expected.equals(actual) || actual instanceof List && ((List) actual).contains(expected)) {
				return;
			}
			Thread.sleep(100);
		}
		assertEquals(expected, actual);
	}

	/**
	 * An update site folder with two sites: old/ lists the feature 1.0.0, new/ lists 1.0.0 and
	 * 1.0.1; served over HTTP.
	 */
	private static HttpServer updateSite(final File root) throws Exception {
		String[][] sites = { { "old", "1.0.0" }, { "new", "1.0.0", "1.0.1" } };
		for (int i = 0; i < sites.length; i++) {
			StringBuffer xml = new StringBuffer("<site>\n");
			for (int j = 1; j < sites[i].length; j++) {
				String jar = "features/" + FEATURE + "_" + sites[i][j] + ".jar";
				xml.append("<feature url=\"" + jar + "\" id=\"" + FEATURE + "\" version=\"" + sites[i][j] + "\"/>\n");
				File file = new File(root, sites[i][0] + "/" + jar);
				file.getParentFile().mkdirs();
				ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
				zip.putNextEntry(new ZipEntry("feature.xml"));
				zip.write(("<feature id=\"" + FEATURE + "\" version=\"" + sites[i][j] + "\"/>").getBytes("UTF-8"));
				zip.close();
			}
			write(new File(root, sites[i][0] + "/site.xml"), xml.append("</site>\n").toString());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileCopyUtils.copy(text.getBytes("UTF-8"), file);
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}
}
