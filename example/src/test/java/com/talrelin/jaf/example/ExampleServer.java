package com.talrelin.jaf.example;

import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.example.web.WebLauncher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.catalina.startup.Tomcat;
import org.springframework.util.FileCopyUtils;

/**
 * Starts the example web application once per test JVM on free ports, and reads pages from it.
 */
public class ExampleServer {

	private static int port;

	private static Tomcat tomcat;

	public static synchronized Tomcat start() throws Exception {
		if (port == 0) {
			int p = freePort();
			tomcat = WebLauncher.start(p, freePort());
			port = p;
		}
		return tomcat;
	}

	/** http://127.0.0.1:port/jaf + path */
	public static String url(String path) {
		return "http://127.0.0.1:" + port + WebLauncher.CONTEXT_PATH + path;
	}

	/**
	 * GET (post == null) or POST a form; the cookie, when not null, is sent as the session cookie.
	 * Answers {status, Location or Set-Cookie JSESSIONID value, body}.
	 */
	public static String[] request(String path, String post, String cookie) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url(path)).openConnection();
		con.setInstanceFollowRedirects(false);
		if (cookie != null)
			con.setRequestProperty("Cookie", "JSESSIONID=" + cookie);
		if (post != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			FileCopyUtils.copy(post.getBytes("UTF-8"), con.getOutputStream());
		}
		int status = con.getResponseCode();
		String header = con.getHeaderField("Location");
		String setCookie = con.getHeaderField("Set-Cookie");
		if (header == null && setCookie != null && setCookie.startsWith("JSESSIONID="))
			header = setCookie.substring("JSESSIONID=".length(), setCookie.indexOf(';'));
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		byte[] body = in == null ? new byte[0] : FileCopyUtils.copyToByteArray(in);
		String charset = con.getContentType() != null && con.getContentType().indexOf("GBK") >= 0 ? "GBK" : "UTF-8";
		return new String[] { String.valueOf(status), header, new String(body, charset) };
	}

	/** fails with the page when the page does not hold the text */
	public static void assertContains(String page, String text) {
		assertTrue(page, page.indexOf(text) >= 0);
	}

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		try {
			return s.getLocalPort();
		} finally {
			s.close();
		}
	}
}
