/*
 * Static helpers that look up page variables in three ways: by scope name through Struts TagUtils,
 * by PageContext scope constant, or across all scopes.
 */
package com.talrelin.jaf.web.util;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;

/**
 * 标签取页面变量的工具类。
 */
public class JAFWebUtil {

	/**
	 * 按范围名称(page、request、session、application)取变量，范围为空时依次在各范围中查找。
	 * 未知的范围名称抛出JspException。
	 */
	public static Object getAttribute(PageContext pageContext, String scope, String name) throws JspException {
		// TagUtils.lookup takes the name before the scope, the reverse of this method's parameter
		// order.
		return TagUtils.getInstance().lookup(pageContext, name, scope);
	}

	/**
	 * 按PageContext的范围常量取变量。
	 */
	public static Object getAttribute(PageContext pageContext, int scope, String name) {
		return pageContext.getAttribute(name, scope);
	}

	/**
	 * 依次在page、request、session、application范围中查找变量。
	 */
	public static Object findAttribute(PageContext pageContext, String name) {
		return pageContext.findAttribute(name);
	}
}
