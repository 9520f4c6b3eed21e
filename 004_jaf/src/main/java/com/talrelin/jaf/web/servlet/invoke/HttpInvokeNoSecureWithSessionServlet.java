/*
 * Extends HttpInvokeServlet and, after its initialisation, sets secure mode off and session
 * handling on, so calls keep a session but skip encryption.
 */
package com.talrelin.jaf.web.servlet.invoke;

import javax.servlet.ServletException;

/**
 * <pre>
 * 通过HttpServlcet的请求直接调用目标Bean。（不加密和解密，包含session）
 * </pre>
 */
public class HttpInvokeNoSecureWithSessionServlet extends HttpInvokeServlet {
	private static final long serialVersionUID = -4404310185837413766L;

	/** Initialize global variables */
	public void init() throws ServletException {
		super.init();

		setSecure(false);
		setSession(true);
	}
}
