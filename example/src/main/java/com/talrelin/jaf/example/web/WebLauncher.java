/*
 * Starts an embedded Tomcat for the example: main parses the ports and blocks on the server, while
 * start prepares a per-port base directory with copied key stores, publishes the ports as system
 * properties, and wires an HTTP connector, the HTTPS connector from httpsConnector, the example
 * web application and a CAS context before starting. addClassPath extends the web application's
 * resources with the launcher's class path, and WebAppClassLoader loads them while dropping
 * duplicate resource URLs. start has to run before anything reads jaf.https.port, such as the CAS
 * filter.
 */
package com.talrelin.jaf.example.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.loader.ParallelWebappClassLoader;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.FileResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.springframework.util.FileCopyUtils;

/**
 * 示例Web应用的启动类：在 127.0.0.1 上启动内嵌 Tomcat 9。
 * <ul>
 * <li>HTTP 端口为第一个参数，HTTPS 端口为第二个参数（缺省为 HTTP 端口 + 1，证书为自签名的 localhost 证书）；</li>
 * <li>/jaf 为示例Web应用（src/main/webapp），类路径上的类和 jar 挂在其 WEB-INF/classes 和 WEB-INF/lib 下，
 * 与部署 war 一样由Web应用自己的类加载器加载，所以同一 JVM 中的客户端保有自己的 ContextFactory；</li>
 * <li>/cas 为单点登录服务器的替身（stubs 中的 CasStandInServlet）。</li>
 * </ul>
 * 用法: WebLauncher &lt;port&gt; [sslPort]
 */
public class WebLauncher {

	public static final String CONTEXT_PATH = "/jaf";

	public static final String CAS_CONTEXT_PATH = "/cas";

	/** 示例用户（Web应用的认证器与CAS替身使用同一组） */
	public static final String USERS = "demo=secret,guest=guest";

	private static final String KEYSTORE_PASSWORD = "changeit";

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: WebLauncher <port> [sslPort]");
			System.exit(1);
		}
		int port = Integer.parseInt(args[0]);
		// With only 8080 given, HTTPS listens on 8081.
		int sslPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
		Tomcat tomcat = start(port, sslPort);
		System.out.println("JAF example started: http://127.0.0.1:" + port + CONTEXT_PATH + "/ and https://127.0.0.1:"
				+ sslPort + CONTEXT_PATH + "/");
		// Blocks the main thread until the server receives its shutdown command.
		tomcat.getServer().await();
	}

	/**
	 * 启动 Tomcat，端口写入系统属性 jaf.http.port 与 jaf.https.port，供Web应用的配置使用。
	 * 未指定信任库时以本机证书作为信任库，使同一 JVM 中的客户端和单点登录校验信任该证书。
	 */
	public static Tomcat start(int port, int sslPort) throws Exception {
		// A directory per HTTP port lets launchers on different ports run side by side without
		// sharing work files.
		File base = new File("target/tomcat." + port).getAbsoluteFile();
		base.mkdirs();
		// Both stores are copied out of the class path on every start because the connector and
		// the JSSE properties take file paths.
		File keystore = copyResource("tls/localhost.p12", new File(base, "localhost.p12"));
		File truststore = copyResource("tls/localhost-trust.p12", new File(base, "localhost-trust.p12"));
		System.setProperty("jaf.http.port", String.valueOf(port));
		System.setProperty("jaf.https.port", String.valueOf(sslPort));
		// A trust store chosen by the caller is left as it is.
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", truststore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}

		Tomcat t = new Tomcat();
		t.setBaseDir(base.getPath());
		Connector http = new Connector("HTTP/1.1");
		http.setPort(port);
		http.setProperty("address", "127.0.0.1");
		// Requests that need a confidential transport are redirected to the HTTPS port.
		http.setRedirectPort(sslPort);
		t.setConnector(http);
		// setConnector registers the HTTP connector; the HTTPS one is added to the same service
		// beside it.
		t.getService().addConnector(httpsConnector(sslPort, keystore));

		Context ctx = t.addWebapp(CONTEXT_PATH, new File("src/main/webapp").getAbsolutePath());
		WebResourceRoot root = new StandardRoot(ctx);
		// Mounting the class path under WEB-INF lets the web application find the launcher's
		// classes and jars as it would in a deployed war.
		addClassPath(root);
		ctx.setResources(root);
		WebappLoader loader = new WebappLoader();
		// The loader instantiates this class by name, so it relies on the public constructor
		// taking the parent loader.
		loader.setLoaderClass(WebAppClassLoader.class.getName());
		ctx.setLoader(loader);
		StandardJarScanner scanner = new StandardJarScanner();
		// The JVM class path is not scanned separately; its jars are already visible as
		// WEB-INF/lib entries.
		scanner.setScanClassPath(false);
		ctx.setJarScanner(scanner);

		// A null doc base gives a context without static files; every request goes to the single
		// servlet mapped below.
		Context cas = t.addContext(CAS_CONTEXT_PATH, null);
		// Loaded by class name from the launcher's class path.
		Wrapper w = Tomcat.addServlet(cas, "cas", "org.jasig.cas.web.CasStandInServlet");
		w.addInitParameter("users", USERS);
		w.addInitParameter("loginInfoClass", "com.talrelin.jaf.example.service.LoginInfo");
		w.addInitParameter("failureClass", "com.talrelin.jaf.core.service.security.AuthenticatorException");
		cas.addServletMappingDecoded("/*", "cas");

		t.start();
		return t;
	}

	private static Connector httpsConnector(int sslPort, File keystore) {
		Connector https = new Connector("HTTP/1.1");
		https.setPort(sslPort);
		https.setProperty("address", "127.0.0.1");
		// Marks requests on this connector as secure with scheme https, so redirects and generated
		// URLs keep using it.
		https.setSecure(true);
		https.setScheme("https");
		https.setProperty("SSLEnabled", "true");
		SSLHostConfig sslHostConfig = new SSLHostConfig();
		SSLHostConfigCertificate cert = new SSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.RSA);
		cert.setCertificateKeystoreFile(keystore.getPath());
		cert.setCertificateKeystorePassword(KEYSTORE_PASSWORD);
		cert.setCertificateKeystoreType("PKCS12");
		sslHostConfig.addCertificate(cert);
		https.addSslHostConfig(sslHostConfig);
		return https;
	}

	/** 类路径中除容器自身以外的目录挂到 WEB-INF/classes，jar 挂到 WEB-INF/lib */
	private static void addClassPath(WebResourceRoot root) {
		// Example: target/classes mounts at /WEB-INF/classes and foo-1.0.jar at
		// /WEB-INF/lib/foo-1.0.jar; missing entries, Tomcat's own and ecj jars and test-classes
		// are skipped, and plain files not ending in .jar are ignored.
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < entries.length; i++) {
			File f = new File(entries[i]).getAbsoluteFile();
			String name = f.getName();
			if (!f.exists() || name.startsWith("tomcat-") || name.startsWith("ecj-") || name.equals("test-classes"))
				continue;
			// Post resources are consulted after src/main/webapp, so the web application's own
			// files win over class path ones.
			if (f.isDirectory())
				root.addPostResources(new DirResourceSet(root, "/WEB-INF/classes", f.getPath(), "/"));
			else if (name.endsWith(".jar"))
				root.addPostResources(new FileResourceSet(root, "/WEB-INF/lib/" + name, f.getPath(), "/"));
		}
	}

	/**
	 * Web应用的类加载器：其类和 jar 也在系统类路径（父加载器）上，Tomcat 的加载器会把其中的资源各给两次
	 * （META-INF/faces-config.xml 会被 MyFaces 读两次），这里每个资源只给一次。
	 */
	public static class WebAppClassLoader extends ParallelWebappClassLoader {

		public WebAppClassLoader(ClassLoader parent) {
			super(parent);
		}

		public Enumeration<URL> getResources(String name) throws IOException {
			// LinkedHashSet keeps the first occurrence in order: URLs [a, b, a] become [a, b].
			return Collections.enumeration(new LinkedHashSet<URL>(Collections.list(super.getResources(name))));
		}
	}

	private static File copyResource(String resource, File target) throws Exception {
		// Overwrites the target on each start; FileCopyUtils closes both streams.
		FileCopyUtils.copy(WebLauncher.class.getClassLoader().getResourceAsStream(resource), new FileOutputStream(target));
		return target;
	}
}
