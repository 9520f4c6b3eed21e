/*
 * Invoke servlet built on AbstractHttpInvokeServlet that, after the base initialisation, turns off
 * both secure mode and session handling.
 */
package com.talrelin.jaf.web.servlet.invoke;

import javax.servlet.ServletException;

/**
 * <pre>
 * 通过HttpServlcet的请求直接调用目标Bean。（不包含session、加密和解密）
 * </pre>
 */
public class HttpInvokeNoSecureServlet extends AbstractHttpInvokeServlet {

	private static final long serialVersionUID = 6941010155891160660L;

	/** Initialize global variables */
	public void init() throws ServletException {
		super.init();

		// Both flags are set after super.init(), so these are the values in place once init
		// returns.
		setSecure(false);
		setSession(false);
	}

}
