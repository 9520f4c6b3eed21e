/*
 * Shows the call statistics held by ServiceStatistics and ServiceMethodStatistics as HTML, and on
 * request clears them or writes them to files. doGet reads the path info and the sortby and
 * ascorder parameters, and runs the /clear or /gen action when the path starts with one. It then
 * renders two tables, one per statistics source; each is a sorted copy, reversed unless ascending
 * order is set. The header helpers supply tab-separated header lines for the files, and HTML
 * header rows whose links reload the page with a new sortby. The static path and asc fields are
 * shared by all requests.
 */
package com.talrelin.jaf.web.servlet.statistics;

import com.talrelin.jaf.common.statistics.ServiceMethodStatistics;
import com.talrelin.jaf.common.statistics.ServiceStatistics;
import com.talrelin.jaf.common.statistics.StatBean;
import com.talrelin.jaf.common.util.BeanComparator;
import com.talrelin.jaf.common.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceStatisticsServlet extends HttpServlet {

	private static final long serialVersionUID = 5286080387858711302L;

	/**
	 * Link base built from the first request's context path plus servlet path, then reused for
	 * every later request. The HTML header helpers read it, which is why doGet sets it before
	 * calling them.
	 */
	private static String path=null;

	/**
	 * False means descending, because the sorted list is reversed. Being static, an ascorder sent
	 * by one request stays in effect for later requests that omit it.
	 */
	private static boolean asc=false;

	private static final String CONTENT_TYPE = "text/html; charset=GBK";

	/** Initialize global variables */
	public void init() throws ServletException {
		super.init();
	}

	/** Get Server Information */
	public String getServletInfo() {
		return "Servlet for Service Statistics.";
	}

	/** Process the HTTP Get request */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String pathInfo=request.getPathInfo();
		if (path==null) {			
			path = new StringBuffer().append(request.getContextPath()).append(
					request.getServletPath()).toString();
		}

		String sortby = request.getParameter("sortby");
		// A missing or blank sortby falls back to the sservice column.
		if (!StringUtil.hasText(sortby))
			sortby = "sservice";
		
		String ascorder = request.getParameter("ascorder");
		// Only the exact value "true" selects ascending order; any other non-blank value selects
		// descending. A blank or missing value leaves the previous setting.
		if(StringUtil.hasText(ascorder)) {
			if ("true".equals(ascorder)) asc=true;
			else asc=false;
		}
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
	
		if(pathInfo!=null) {
			// Lower-casing only this copy makes the /clear and /gen checks case-insensitive. The
			// /gen branch rereads the raw path info, so the directory name keeps its case.
			pathInfo=pathInfo.toLowerCase();
			if (pathInfo.startsWith("/clear")) {
				
				// Both stores are cleared before the page is built, so the tables below reflect
				// the emptied stores.
				ServiceMethodStatistics.clearAll();
				ServiceStatistics.clearAll();
				out.println("清除完成");
				
			}else if (pathInfo.startsWith("/gen")) {
		
				// 目标目录取自 "/gen" 之后的原始路径，限定在Web应用的临时目录之内
				File root = (File) getServletContext().getAttribute("javax.servlet.context.tempdir");
				// substring(4) drops the four characters of the /gen prefix, so "/gen/stats/day1"
				// becomes "/stats/day1". That remainder is resolved under the container's temp
				// directory, read from the javax.servlet.context.tempdir attribute.
				File dir = new File(root, request.getPathInfo().substring(4));
				// Both canonical paths get a trailing separator. With a root of /work/tmp,
				// /work/tmp/stats is accepted, while /work/tmp2 and "/gen/../x" are rejected with
				// a ServletException.
				if (!(dir.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator))
					throw new ServletException("目录不在Web应用的临时目录之内：" + request.getPathInfo().substring(4));
				// This local variable shadows the static path field, so the link base used later
				// in the page is unchanged.
				String path=dir.getPath();
				
				// Each file gets the current millisecond time in its name, so repeated /gen
				// requests create new files rather than overwrite old ones. It holds a header
				// line, then one StatBean.toString() line per entry.
				FileWriter writer=new FileWriter(new StringBuffer().append(path).append("/ServiceStatistics").append(System.currentTimeMillis()).append(".sts").toString());				
				Iterator it=ServiceStatistics.getStatistics().iterator();
				// 输出表头
				writer.write(serviceStatisticsHead());
				writer.write("\n");
				// 输出内容
				while (it.hasNext()) {
					StatBean statistics = (StatBean) it.next();
					
					writer.write(statistics.toString());	
					writer.write("\n");
				}		
				writer.close();
				
				
				// Same layout for the per-method statistics, using the seven-column header. Its
				// timestamp is taken separately, so it may differ from the first file's.
				writer=new FileWriter(new StringBuffer().append(path).append("/ServiceMethodStatistics").append(System.currentTimeMillis()).append(".sts").toString());				
				it=ServiceMethodStatistics.getStatistics().iterator();
				// 输出表头
				writer.write(serviceMethodStatisticsHead());
				writer.write("\n");
				// 输出内容
				while (it.hasNext()) {
					StatBean statistics = (StatBean) it.next();
					
					writer.write(statistics.toString());	
					writer.write("\n");
				}		
				writer.close();

			}
		}
		out.println("<html>");
		out.println("<head><title>欢迎使用 JAF Service Statistics</title></head>");
		out.println("<body bgcolor=\"#fffff0\">");
		out.println("<p>统计时间: " + Calendar.getInstance().getTime()+"</p>");
		out.println("<form name=\"form1\" method=\"post\" action=\""+path+"\">");
		out.println("<A href=\""+path+"\\clear\">清除</A>");
		out.println("<p><A href="+path+"?format=true&ascorder=true>设为升序排序</A>");
		out.println("<p><A href="+path+"?format=true&ascorder=false>设为升序降序</A>");
		out.println("<p>----------Service Statics</p>");
	
    out.println("</form>");
    
    
        
		out.println("<p>----------Service Statics</p>");
		out.println("<TABLE  width=950 cellspacing=1 bgcolor=#000000>");
		out.println("<TBODY>");
		
		out.println(serviceStatisticsHeadFormat());
		
		// 生成排序
		List list=new ArrayList(ServiceStatistics.getStatistics());
		// Sorting a new ArrayList leaves the source collection's order untouched. The reversal
		// flips the comparator's order whenever asc is false.
		Comparator comparator = new BeanComparator(sortby);
		Collections.sort(list, comparator);
		if (!asc) {
			Collections.reverse(list);
		}
		
		Iterator it=list.iterator();
		
		int count = 1;
		while (it.hasNext()) {

			StatBean statistics = (StatBean) it.next();
			StringBuffer sb = new StringBuffer();
			sb.append("<TR bgcolor=#FFFFFF>");
			// Rows are numbered from 1 in display order, after sorting and any reversal.
			sb.append("<TD align=right>").append(count++).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIcallingtimes()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIall()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIavg()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getImax()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getImin()).append("</TD>");
			sb.append("<TD align=left>").append(statistics.getSservice()).append("</TD>");
			sb.append("</TR>");
			out.println(sb);

		}
	
		out.println("</TBODY></TABLE>");
		
		out.println("<p>----------Service Method Statics</p>");
		out.println("<TABLE  width=1100  cellspacing=1 bgcolor=#000000>");
		out.println("<TBODY>");
		
		out.println(serviceMethodStatisticsHeadFormat());
		
		// 生成排序
		
		list=new ArrayList(ServiceMethodStatistics.getStatistics());		
		comparator = new BeanComparator(sortby);
		Collections.sort(list, comparator);		 
		if (!asc) {
			Collections.reverse(list);
		}

		it=list.iterator();
		
		 // The counter restarts, so the method table is also numbered from 1.
		 count = 1;
		while (it.hasNext()) {

			StatBean statistics = (StatBean) it.next();
			StringBuffer sb = new StringBuffer();
			sb.append("<TR bgcolor=#FFFFFF>");
			sb.append("<TD align=right>").append(count++).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIcallingtimes()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIall()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getIavg()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getImax()).append("</TD>");
			sb.append("<TD align=right>").append(statistics.getImin()).append("</TD>");
			sb.append("<TD align=left>").append(
					StringUtil.toMultiLinesInHTML(statistics.getSservice(),44)).append("</TD>");
			sb.append("<TD align=left>").append(statistics.getSmethod()).append("</TD>");
			sb.append("</TR>");
			out.println(sb);

		}

		out.println("</TBODY></TABLE>");
		out.println("</body>");
		out.println("</html>");
		out.close();
	}
	/**
	 * Tab-separated header written as the first line of the method statistics file: seven columns
	 * ending in Service and Method, with no row-number column.
	 */
	public String serviceMethodStatisticsHead() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("调用次数");
		sb.append("\t").append("总时间");
		sb.append("\t").append("平均时间");
		sb.append("\t").append("最大时间");
		sb.append("\t").append("最小时间");
		sb.append("\t").append("Service");
		sb.append("\t").append("Method");
		
		return sb.toString();
		
		
	}
	/**
	 * HTML header row for the method table: an empty cell above the row numbers, then one link per
	 * column. Each link reloads the page with sortby set to that column's key, such as iavg or
	 * smethod.
	 */
	public String serviceMethodStatisticsHeadFormat() {
		// 输出表头
		StringBuffer sb = new StringBuffer();
		sb.append("<TR bgcolor=\"#66CCFF\">");
		sb.append("<TD width=50 align=right> </TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=icallingtimes>").append("调用次数</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=iall>").append("总时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=iavg>").append("平均时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=imax>").append("最大时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=imin>").append("最小时间</A></TD>");
		sb.append("<TD width=400 align=center><A href=").append(path).append("?format=true&sortby=sservice>").append("Service</A></TD>");
		sb.append("<TD width=150 align=center><A href=").append(path).append("?format=true&sortby=smethod>").append("Method</A></TD>");
		sb.append("</TR>");
		return sb.toString();
	}
	
	
	/**
	 * Six-column tab-separated header for the service statistics file, matching the method header
	 * minus the Method column.
	 */
	public String serviceStatisticsHead() {
		StringBuffer sb = new StringBuffer();
		sb.append("调用次数");
		sb.append("\t").append("总时间");
		sb.append("\t").append("平均时间");
		sb.append("\t").append("最大时间");
		sb.append("\t").append("最小时间");
		sb.append("\t").append("Service");

		return sb.toString();
		
	}
	/**
	 * HTML header row for the service table, with the same sort links as the method header but
	 * without the Method column.
	 */
	public String serviceStatisticsHeadFormat() {
		// 输出表头
		StringBuffer sb = new StringBuffer();
		sb.append("<TR bgcolor=\"#66CCFF\">");
		sb.append("<TD width=50 align=right> </TD>");
		sb.append("<TD width=100 align=center> <A href=").append(path).append("?format=true&sortby=icallingtimes>").append("调用次数</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=iall>").append("总时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=iavg>").append("平均时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=imax>").append("最大时间</A></TD>");
		sb.append("<TD width=100 align=center><A href=").append(path).append("?format=true&sortby=imin>").append("最小时间</A></TD>");
		sb.append("<TD width=400 align=center><A href=").append(path).append("?format=true&sortby=sservice>").append("Service</A></TD>");		
		sb.append("</TR>");
		return sb.toString();
	}
	/**
	 * Prints the two halves of a sample path split at index 4, "/gen" and "/asdfjla/s". This is
	 * the split the /gen branch relies on.
	 */
	public static void main(String args[]) {
		String path = "/gen/asdfjla/s";
		String p1=path.substring(0,4);
		String p2 = path.substring(4);
		System.out.println(p1);
		System.out.println(p2);
	}

}
