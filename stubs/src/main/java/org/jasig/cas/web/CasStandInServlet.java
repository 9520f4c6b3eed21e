/*
 * Stands in for the CAS single sign-on server (JA-SIG CAS), a separate sign-in host that is not rebuilt here.
 * It serves only what the framework's CAS client (CasDelegate) and the web application's ticket check read:
 *   GET  /login                 the login form: hidden login ticket "lt", input fields "username" and "password";
 *   POST /login                 checks lt and the credentials; success sets the CASTGC cookie and answers the
 *                               Base64 of a serialized login info (init parameter loginInfoClass, property
 *                               "username" set through setProperty); failure answers the Base64 of a serialized
 *                               failureClass(String message);
 *   /login?service=URL          with a valid CASTGC cookie: redirects to URL?ticket=ST-n;
 *   /validate?ticket=&service=  CAS 1.0 validation, "yes\n<user>\n" or "no\n\n"; a ticket is valid once;
 *   /logout                     forgets the CASTGC ticket.
 * Init parameters: users ("name=password,name=password"), loginInfoClass, failureClass.
 */
package org.jasig.cas.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CasStandInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String TGC = "CASTGC";

	private Map users = new HashMap();

	/** ticket granting ticket -> user */
	private Map grantingTickets = Collections.synchronizedMap(new HashMap());

	/** service ticket -> {user, service} */
	private Map serviceTickets = Collections.synchronizedMap(new HashMap());

	private int lastId = 0;

	public void init() throws ServletException {
		String[] pairs = getInitParameter("users").split(",");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=");
			users.put(pair[0].trim(), pair[1].trim());
		}
	}

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String path = req.getPathInfo();
		if ("/validate".equals(path))
			validate(req, res);
		else if ("/logout".equals(path))
			logout(req, res);
		else
			login(req, res);
	}

	private void login(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String user = (String) grantingTickets.get(cookie(req, TGC));
		String service = req.getParameter("service");
		if (user != null && service != null) {
			String ticket = "ST-" + nextId();
			serviceTickets.put(ticket, new String[] { user, service });
			res.sendRedirect(service + (service.indexOf('?') < 0 ? "?" : "&") + "ticket=" + ticket);
			return;
		}
		String username = req.getParameter("username");
		if ("POST".equals(req.getMethod()) && username != null) {
			Object result;
			String lt = (String) req.getSession().getAttribute("lt");
			if (lt != null && lt.equals(req.getParameter("lt")) && req.getParameter("password") != null
					&& req.getParameter("password").equals(users.get(username))) {
				String tgt = "TGT-" + nextId();
				grantingTickets.put(tgt, username);
				Cookie c = new Cookie(TGC, tgt);
				c.setPath(req.getContextPath());
				c.setSecure(req.isSecure());
				res.addCookie(c);
				result = newInstance(getInitParameter("loginInfoClass"), null);
				invoke(result, "setProperty", new Class[] { String.class, Object.class }, new Object[] { "username", username });
			} else {
				result = newInstance(getInitParameter("failureClass"), "Invalid user name or password: " + username);
			}
			req.getSession().removeAttribute("lt");
			res.setContentType("text/plain");
			res.getWriter().print(encode(result));
			return;
		}
		String lt = "LT-" + nextId();
		req.getSession().setAttribute("lt", lt);
		res.setContentType("text/html; charset=UTF-8");
		PrintWriter out = res.getWriter();
		out.println("<html><body><form method=\"post\" action=\"" + req.getContextPath() + "/login\">");
		out.println("<input type=\"hidden\" name=\"lt\" value=\"" + lt + "\"/>");
		out.println("<input type=\"text\" name=\"username\" value=\"\"/>");
		out.println("<input type=\"password\" name=\"password\" value=\"\"/>");
		out.println("<input type=\"submit\" value=\"Login\"/></form></body></html>");
	}

	private void validate(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String[] ticket = (String[]) serviceTickets.remove(req.getParameter("ticket"));
		res.setContentType("text/plain");
		if (ticket != null && ticket[1].equals(req.getParameter("service")))
			res.getWriter().print("yes\n" + ticket[0] + "\n");
		else
			res.getWriter().print("no\n\n");
	}

	private void logout(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String tgt = cookie(req, TGC);
		if (tgt != null)
			grantingTickets.remove(tgt);
		res.setContentType("text/plain");
		res.getWriter().print("logged out");
	}

	private static String cookie(HttpServletRequest req, String name) {
		Cookie[] cookies = req.getCookies();
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if (name.equals(cookies[i].getName()))
				return cookies[i].getValue();
		}
		return null;
	}

	private synchronized int nextId() {
		return ++lastId;
	}

	private static Object newInstance(String className, String message) throws ServletException {
		try {
			Class c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			if (message == null)
				return c.newInstance();
			return c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { message });
		} catch (Exception e) {
			throw new ServletException("cannot create " + className, e);
		}
	}

	private static void invoke(Object target, String method, Class[] types, Object[] args) throws ServletException {
		try {
			target.getClass().getMethod(method, types).invoke(target, args);
		} catch (Exception e) {
			throw new ServletException("cannot call " + method + " on " + target.getClass().getName(), e);
		}
	}

	private static String encode(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.close();
		return java.util.Base64.getEncoder().encodeToString(bos.toByteArray());
	}
}
