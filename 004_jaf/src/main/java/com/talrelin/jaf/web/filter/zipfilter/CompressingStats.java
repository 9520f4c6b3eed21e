/*
 * Servlet that renders the compression statistics kept in the servlet context as a GBK-encoded
 * HTML page. GET is handled by the POST method. It expects a CompressingFilterStats stored under
 * that class's full name before any request arrives.
 */
package com.talrelin.jaf.web.filter.zipfilter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompressingStats extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 7821814484883416719L;
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp) 
	    throws ServletException, IOException {
		doPost(req, resp);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp) 
	    throws ServletException, IOException {
		// Reads the shared statistics object by its attribute name.
		CompressingFilterStats stats = (CompressingFilterStats) getServletContext()
				.getAttribute("com.talrelin.jaf.web.filter.zipfilter.CompressingFilterStats");

		StringBuffer sb = new StringBuffer();
		// Each value ends in "\n<br>", so it sits on its own line both in the browser and in the
		// page source.
		sb.append("AverageCompressionRatio:" + stats.getAverageCompressionRatio() + "\n<br>");
		sb.append("CompressedBytes:" + stats.getCompressedBytes() + "\n<br>");
		sb.append("InputBytes:" + stats.getInputBytes() + "\n<br>");
		sb.append("NumResponsesCompressed:" + stats.getNumResponsesCompressed() + "\n<br>");
		sb.append("TotalResponsesNotCompressed:" + stats.getTotalResponsesNotCompressed() + "\n<br>");
		sb.append("CompressedStatsCallback:" + stats.getCompressedStatsCallback() + "\n<br>");
		sb.append("InputStatsCallback:" + stats.getInputStatsCallback() + "\n<br>");

		// Set before getWriter so the writer encodes the Chinese title and text in GBK.
		resp.setContentType("text/html; charset=GBK");
		PrintWriter out = resp.getWriter();

		out.println("<html>");
		out.println("<head><title>压缩状态信息</title></head>");

		out.println("<body bgcolor=\"#fffff0\">");
		
		// Date.toString formats the current time in the server's default time zone.
		out.println("<p>获时间: " + Calendar.getInstance().getTime() + "</p>");

		out.println("<p>" + sb.toString() + "</p>");

		out.println("</body>");
		out.println("</html>");
	}

	public void init() throws ServletException
	{
		super.init();
	}

}
