/*
 * Re-initialises the application context through ContextFactory.refreshApplicationContext(), once
 * when the servlet starts and again on every GET. init() logs a failure and does not rethrow it,
 * so the servlet still starts. doGet() reports the result and the time as a small GBK-encoded HTML
 * page.
 */
package com.talrelin.jaf.web.servlet.context;

import com.talrelin.jaf.core.loader.ContextFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContextLoaderRefreshServlet extends HttpServlet {

	private static final long serialVersionUID = 7332396720718815401L;

	private static Log _logger = LogFactory.getLog(ContextLoaderRefreshServlet.class);

	private static final String CONTENT_TYPE = "text/html; charset=GBK";

	/** Initialize global variables */
	public void init() throws ServletException {
		super.init();
		// 初始化 Application Context
		try {
			// The exception is caught and logged here, so a failed refresh at startup never stops
			// the servlet from being deployed.
			ContextFactory.refreshApplicationContext();
		} catch (Exception e) {
			_logger.error("初始化 Context 异常", e);
		}

	}

	/** Get Server Information */
	public String getServletInfo() {
		return "Servlet for Application Context Refresh.";
	}

	/** Process the HTTP Get request */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String msg;
		try {

			ContextFactory.refreshApplicationContext();
			msg = "初始化 Application Context 成功";
		} catch (Exception e) {
			_logger.error("初始化 Application Context 异常", e);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.close();
			msg = "初始化 Application Context 异常\n" + sw.toString();
			// Each line break of the stack trace becomes "</p><p>", so every trace line gets its
			// own paragraph inside the <p> printed below. For example "A\nB" is rendered as
			// "<p>A</p><p>B</p>".
			msg = msg.replaceAll("\n", "</p><p>");
		}

		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head><title>欢迎使用 JAF Application Context Refresh</title></head>");
		out.println("<body bgcolor=\"#fffff0\">");
		out.println("<p>初始化时间: " + Calendar.getInstance().getTime() + "</p>");
		out.println("<p>" + msg + "</p>");
		out.println("</body>");
		out.println("</html>");
		out.close();
	}

}
