/*
 * Servlet filter that redirects any request without a "LoginInfo.ROOT" session attribute to the
 * configured index path, unless the path is exempt. Allowed requests have the request stored in
 * HttpServletRequestHolder for the duration of the chain, then cleared. init reads the "index" and
 * "ignoreUrls" parameters, and the defaults stay when these are missing or empty.
 */
package com.talrelin.jaf.web.filter.permission;

import com.talrelin.jaf.core.invoker.handler.web.HttpServletRequestHolder;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PermissionFilter implements Filter{

	//首页
	private String loginpath = "/";
	/**
	 * Comma-separated path prefixes. While null, only "/" and the index path are exempt.
	 */
	private String ignoreUrls;
	
	public void destroy() {
		

	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		// getSession() creates a session when none exists, so even redirected requests get one.
		HttpSession session = req.getSession();
		String login_path = requestPath(req);
		
		if(session.getAttribute("LoginInfo.ROOT") == null && !match(login_path,ignoreUrls)){
			System.out.println("User must login first in the secury-page. redirect to "+loginpath+" now.");
			res.sendRedirect(loginpath);
		}else {
			// Web 层代理（ServiceFactory.getServiceWeb）从 HttpServletRequestHolder 取本次请求
			HttpServletRequestHolder.setRequest(req);
			try {
				chain.doFilter(request, response);
			} finally {
				// Cleared in finally so a pooled thread does not keep this request after the chain
				// returns or throws.
				HttpServletRequestHolder.setRequest(null);
			}
		}
	}

	//容器解码并规范化后的请求路径
	private static String requestPath(HttpServletRequest req) {
		String ctx = req.getContextPath();
		String servletPath = req.getServletPath();
		String pathInfo = req.getPathInfo();
		StringBuffer sb = new StringBuffer();
		if(ctx != null)
			sb.append(ctx);
		if(servletPath != null)
			sb.append(servletPath);
		if(pathInfo != null)
			sb.append(pathInfo);
		// Includes the context path. For example, "/app" plus "/a.do" with no path info gives
		// "/app/a.do", so ignoreUrls entries and the index path need the context prefix too.
		return sb.length() > 0 ? sb.toString() : "/";
	}

	//匹配无需验证权限的路径
	private boolean match(String login_path, String urls) {
		if(login_path.equalsIgnoreCase("/") || login_path.equalsIgnoreCase(loginpath))
			return true;
		if(urls != null) {
			String[] tmp = urls.split(",");
			// Matching is a case-sensitive prefix test with no trimming. With "/app/login,
			// /app/css", the second entry starts with a space and never matches.
			for(int i=0; i<tmp.length; i++)
				if(login_path.startsWith(tmp[i]))
					return true;
		}
		
		System.out.println(login_path+" is not the index-page or in [ "+loginpath+"], so it needs to be validated in the filter.");
		
		return false;
	}

	public void init(FilterConfig config) throws ServletException {
		String path = config.getInitParameter("index");
		if(path != null && path.length() > 0)
			loginpath = path;
		
		String urls = config.getInitParameter("ignoreUrls");
		if(urls != null && urls.length() > 0)
			ignoreUrls = urls;
	}

}
