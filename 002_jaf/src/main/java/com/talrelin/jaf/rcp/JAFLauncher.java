/*
 * Starts Equinox inside this JVM from a plain Java classpath. run sorts each classpath entry by
 * its manifest. Runtime bundles are referenced in place, some with early start levels. xml-apis
 * 1.x jars are dropped. Batik-related jars and all remaining jars are wrapped into two generated
 * directory bundles, and the plugin is found by its symbolic name. It then writes config.ini under
 * the configuration directory and runs EclipseStarter with -clean. main makes the application's
 * code the process exit code; on code 23 it first starts a new JVM with the same arguments and
 * waits for it.
 */
package com.talrelin.jaf.rcp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * 桌面程序启动器：用类路径上的jar启动Equinox和工作台。
 * <li>类路径上Eclipse运行时的OSGi包直接安装；
 * <li>batik等非OSGi的jar包装为目录包 org.apache.batik.css；
 * <li>JAF各部分和其它jar包装为目录包 com.talrelin.jaf.libs；
 * <li>带plugin.xml的本插件（com.talrelin.jaf.rcp）最后启动。
 * 应用结束后退出虚拟机。
 */
public class JAFLauncher {

	/** 本插件的符号名 */
	public static final String PLUGIN_ID = "com.talrelin.jaf.rcp";

	/** 桌面程序的应用ID */
	public static final String APPLICATION_ID = PLUGIN_ID + ".application";

	/** Eclipse运行时包的符号名前缀 */
	private static final String[] RUNTIME_BUNDLES = { "org.eclipse.", "org.osgi.", "org.apache.felix.",
			"jakarta.", "com.sun.jna", "com.ibm.icu", "com.github.weisj" };

	/** 需要较早启动的包 */
	private static final String[][] START_LEVELS = { { "org.apache.felix.scr", "@2:start" },
			{ "org.eclipse.equinox.common", "@2:start" }, { "org.eclipse.equinox.event", "@2:start" },
			{ "org.eclipse.core.runtime", "@start" } };

	/** 应用要求重启时的返回码（IApplication.EXIT_RESTART） */
	public static final int EXIT_RESTART = 23;

	public static void main(String[] args) throws Exception {
		// Blocks until the application ends.
		int code = run(args);
		// SWT不能在同一虚拟机中再次装载，重启时用同样的命令启动新的虚拟机
		if (code == EXIT_RESTART) {
			List command = new ArrayList();
			command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			// JVM options such as -D settings are copied, so the child sees the same system
			// properties, including jaf.rcp.home.
			command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			command.add("-cp");
			command.add(System.getProperty("java.class.path"));
			command.add(JAFLauncher.class.getName());
			command.addAll(Arrays.asList(args));
			// inheritIO shares this console; waitFor blocks until the child ends, and this JVM
			// then exits with the child's code.
			code = new ProcessBuilder(command).inheritIO().start().waitFor();
		}
		System.exit(code);
	}

	/**
	 * 启动工作台，应用结束后返回
	 * 
	 * @param args 传给Equinox的参数
	 * @return 应用的返回码
	 */
	public static int run(String[] args) throws Exception {
		// Example: with no jaf.rcp.home and tmpdir /tmp, home is /tmp/jaf-rcp and the
		// configuration directory is /tmp/jaf-rcp/configuration.
		File home = new File(System.getProperty("jaf.rcp.home", System.getProperty("java.io.tmpdir")
				+ File.separator + "jaf-rcp"));
		File configuration = new File(home, "configuration");
		List bundles = new ArrayList();
		List batik = new ArrayList();
		List libs = new ArrayList();
		String plugin = null;
		String batikVersion = "1.0.0";
		// Classpath order decides the order of runtime bundles in config.ini; the two wrapped
		// bundles and the plugin are always appended after them.
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < entries.length; i++) {
			File file = new File(entries[i]).getAbsoluteFile();
			// Entries that do not exist on disk are skipped.
			if (!file.exists()) {
				continue;
			}
			// null for anything without a Bundle-SymbolicName, which sends plain jars to the later
			// branches.
			String name = symbolicName(file);
			// If the plugin appears more than once, the last occurrence wins.
			if (PLUGIN_ID.equals(name)) {
				plugin = file.getPath();
			} else if (name != null && isRuntimeBundle(name)) {
				// org.eclipse.osgi is the framework EclipseStarter itself runs, so it is not
				// listed as a bundle.
				if (!name.equals("org.eclipse.osgi")) {
					// For example, "reference:file:/x/org.eclipse.core.runtime.jar@start". Names
					// absent from START_LEVELS get no suffix and are installed but not started.
					bundles.add(reference(file) + startLevel(name));
				}
			} else if (file.getName().matches("xml-apis-\\d.*")) {
				// JAXP 1.x API classes the JRE has: in a bundle they would hide the JRE's parsers
				continue;
			} else if (file.getName().matches("(batik-|xmlgraphics-|xml-apis-ext).*")) {
				// Also catches xml-apis-ext jars, which the previous branch lets through because
				// its pattern needs a digit after "xml-apis-".
				batik.add(file);
				// e4.ui.css.core requires org.apache.batik.css at the version of batik-css
				if (file.getName().matches("batik-css-\\d+\\.\\d+.*")) {
					// Example: batik-css-1.17.jar gives "1.17.0". With several batik-css jars the
					// last wins; with none the version stays 1.0.0.
					batikVersion = file.getName().replaceAll("batik-css-(\\d+\\.\\d+).*", "$1") + ".0";
				}
			} else {
				libs.add(file);
			}
		}
		// Fails before anything is written to the configuration directory.
		if (plugin == null) {
			throw new IllegalStateException("类路径上没有插件 " + PLUGIN_ID);
		}
		// Built even when no batik jars were found; it then has an empty classpath and no exports.
		bundles.add(reference(wrap(new File(configuration, "org.apache.batik.css"), "org.apache.batik.css", batikVersion,
				null, batik)));
		// org.eclipse.ui and org.eclipse.core.runtime are split between bundles (mandatory attributes):
		// only Require-Bundle reaches them
		bundles.add(reference(wrap(new File(configuration, "com.talrelin.jaf.libs"), "com.talrelin.jaf.libs", "1.0.0",
				"org.eclipse.ui,org.eclipse.core.runtime", libs)));
		// Unlike the other bundles it is referenced without wrapping, since it already carries its
		// own manifest and plugin.xml.
		bundles.add(reference(new File(plugin)) + "@start");

		StringBuffer ini = new StringBuffer("osgi.bundles=");
		for (Iterator it = bundles.iterator(); it.hasNext();) {
			// Joins entries with commas and ends the last one with a newline.
			ini.append(it.next()).append(it.hasNext() ? "," : "\n");
		}
		// Bundles without an explicit level use level 4, after the level-2 bundles in
		// START_LEVELS.
		ini.append("osgi.bundles.defaultStartLevel=4\n");
		ini.append("eclipse.application=").append(APPLICATION_ID).append("\n");
		// Backslashes become slashes because config.ini is read in properties format, where a
		// backslash escapes the next character.
		write(new File(configuration, "config.ini"), ini.toString().replace('\\', '/'));

		List all = new ArrayList();
		all.add("-configuration");
		all.add(configuration.toURI().toString());
		all.add("-data");
		all.add(new File(home, "workspace").toURI().toString());
		// -clean discards Equinox's cached state, so the regenerated config.ini and wrapped
		// manifests are read afresh on each start.
		all.add("-clean");
		// Caller arguments come after the fixed ones.
		for (int i = 0; i < args.length; i++) {
			all.add(args[i]);
		}
		Object result = EclipseStarter.run((String[]) all.toArray(new String[all.size()]), null);
		// Any result that is not an Integer, null included, maps to 0.
		return result instanceof Integer ? ((Integer) result).intValue() : 0;
	}

	private static boolean isRuntimeBundle(String name) {
		for (int i = 0; i < RUNTIME_BUNDLES.length; i++) {
			// Prefix match, so "com.sun.jna" also covers "com.sun.jna.platform".
			if (name.startsWith(RUNTIME_BUNDLES[i])) {
				return true;
			}
		}
		return false;
	}

	private static String startLevel(String name) {
		for (int i = 0; i < START_LEVELS.length; i++) {
			if (START_LEVELS[i][0].equals(name)) {
				return START_LEVELS[i][1];
			}
		}
		// An empty suffix leaves the bundle installed without being started.
		return "";
	}

	private static String reference(File file) {
		// reference: tells Equinox to use the file where it is instead of copying it into its
		// storage.
		return "reference:file:" + file.getAbsolutePath();
	}

	/**
	 * 读取jar或目录的OSGi符号名，不是OSGi包时返回null
	 */
	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, JarFile.MANIFEST_NAME);
			if (mf.isFile()) {
				InputStream in = new FileInputStream(mf);
				try {
					manifest = new Manifest(in);
				} finally {
					in.close();
				}
			}
		} else {
			JarFile jar = new JarFile(file);
			try {
				manifest = jar.getManifest();
			} finally {
				jar.close();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		// Drops directives after the first semicolon, so "org.eclipse.ui; singleton:=true" gives
		// "org.eclipse.ui".
		return name == null ? null : name.split(";")[0].trim();
	}

	/**
	 * 把普通jar和目录包装为一个导出其全部包的目录包
	 */
	private static File wrap(File dir, String name, String version, String requireBundle, List files)
			throws IOException {
		// TreeSet removes packages repeated across jars and sorts the export list.
		Set packages = new TreeSet();
		StringBuffer classPath = new StringBuffer();
		for (Iterator it = files.iterator(); it.hasNext();) {
			File file = (File) it.next();
			// external: marks an absolute path outside the bundle directory on Bundle-ClassPath.
			classPath.append("external:").append(file.getAbsolutePath().replace('\\', '/'));
			classPath.append(it.hasNext() ? "," : "");
			if (file.isDirectory()) {
				collectPackages(file, "", packages);
			} else {
				JarFile jar = new JarFile(file);
				try {
					for (Enumeration en = jar.entries(); en.hasMoreElements();) {
						String entry = ((ZipEntry) en.nextElement()).getName();
						int slash = entry.lastIndexOf('/');
						// Example: "a/b/C.class" yields "a.b". Classes in the default package,
						// where lastIndexOf is -1, and anything under META-INF are skipped.
						if (entry.endsWith(".class") && slash > 0 && !entry.startsWith("META-INF")) {
							packages.add(entry.substring(0, slash).replace('/', '.'));
						}
					}
				} finally {
					jar.close();
				}
			}
		}
		StringBuffer exports = new StringBuffer();
		for (Iterator it = packages.iterator(); it.hasNext();) {
			String pkg = (String) it.next();
			exports.append(pkg);
			// e4.ui.css.core imports the SAC packages at version 1.3.0
			if (pkg.startsWith("org.w3c.css.sac")) {
				// The prefix match also gives the version to SAC subpackages.
				exports.append(";version=\"1.3.0\"");
			}
			exports.append(it.hasNext() ? "," : "");
		}
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", name);
		attributes.putValue("Bundle-Version", version);
		attributes.putValue("Bundle-ClassPath", classPath.toString());
		attributes.putValue("Export-Package", exports.toString());
		if (requireBundle != null) {
			attributes.putValue("Require-Bundle", requireBundle);
		}
		// With no Import-Package header, this lets the wrapped classes load any package exported
		// by other bundles at run time.
		attributes.putValue("DynamicImport-Package", "*");
		File mf = new File(dir, JarFile.MANIFEST_NAME);
		// Creates META-INF when needed; the manifest is rewritten on every run.
		mf.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(mf);
		try {
			manifest.write(out);
		} finally {
			out.close();
		}
		return dir;
	}

	private static void collectPackages(File dir, String pkg, Set packages) {
		File[] files = dir.listFiles();
		// A directory that cannot be listed returns null and contributes nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (!files[i].getName().equals("META-INF")) {
					collectPackages(files[i], pkg.length() == 0 ? files[i].getName() : pkg + "." + files[i].getName(),
							packages);
				}
			} else if (files[i].getName().endsWith(".class") && pkg.length() > 0) {
				// Only directories that directly hold class files become packages; class files at
				// the root, where pkg is empty, are skipped.
				packages.add(pkg);
			}
		}
	}

	private static void write(File file, String text) throws IOException {
		// Creates the configuration directory on the first run.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
