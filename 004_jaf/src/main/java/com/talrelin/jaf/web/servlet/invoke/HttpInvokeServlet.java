/*
 * Plain invoke servlet whose init only delegates to AbstractHttpInvokeServlet, so it keeps
 * whatever secure and session settings the base class chooses.
 */
package com.talrelin.jaf.web.servlet.invoke;

import javax.servlet.ServletException;

/**
 * <pre>
 * 通过HttpServlcet的请求直接调用目标Bean。
 * </pre>
 */
public class HttpInvokeServlet extends AbstractHttpInvokeServlet {
	private static final long serialVersionUID = -8968037555259773915L;

	/** Initialize global variables */
	public void init() throws ServletException {
		super.init();

	}

}
