/*
 * Guards a remoting servlet with CAS: init reads optional overrides of the CAS path and validation
 * suffix, and doFilter sends each request down one of two branches by its path info. A request
 * addressed to the validation suffix has its ticket checked by validate through a server-side
 * call, and the resulting user is stored in the session as an Acegi security context before the
 * chain continues. Any other request passes only when an existing session already holds login info
 * or such a context, and is otherwise redirected to the CAS login page.
 */
package com.talrelin.jaf.example.web;

import com.talrelin.jaf.core.constants.JAFGlobalConstants;
import com.talrelin.jaf.example.service.LoginInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.context.HttpSessionContextIntegrationFilter;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextImpl;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;

/**
 * 单点登录（CAS）的应用端配置，放在 casSupportRequired 的远程调用 Servlet 之前，代替 Acegi 的 CAS 过滤器链：
 * <ul>
 * <li>会话中没有登录信息的调用重定向到 CAS 登录页，service 为本 Servlet 的 casValidateURL；</li>
 * <li>对 casValidateURL?ticket= 的请求到 CAS 校验票据，把用户作为 Acegi 安全上下文放入会话（ACEGI_SECURITY_CONTEXT），
 * 再交给 Servlet 的 CAS 分支取出登录信息。</li>
 * </ul>
 * init-param：casServer（CAS 的上下文路径，缺省 /cas），casValidateURL（缺省 j_acegi_cas_security_check）。
 * CAS 登录页与 service 的地址为 https://请求的主机:系统属性 jaf.https.port；票据校验发往 https://本机接收请求的主机名:同一端口。
 */
public class CasTicketFilter implements Filter {

	private String casServer = "/cas";

	private String casValidateURL = "j_acegi_cas_security_check";

	/**
	 * Each parameter replaces its default only when present.
	 */
	public void init(FilterConfig config) throws ServletException {
		if (config.getInitParameter("casServer") != null)
			casServer = config.getInitParameter("casServer");
		if (config.getInitParameter("casValidateURL") != null)
			casValidateURL = config.getInitParameter("casValidateURL");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		// The external base uses the host the client asked for, so the browser comes back to a
		// name it can reach; the HTTPS port comes from the jaf.https.port system property.
		String base = "https://" + req.getServerName() + ":" + System.getProperty("jaf.https.port");
		// With context path /jaf and servlet path /remote this is base +
		// "/jaf/remote/j_acegi_cas_security_check", the address CAS sends the browser back to with
		// the ticket.
		String service = base + req.getContextPath() + req.getServletPath() + "/" + casValidateURL;
		String validateBase = "https://" + req.getLocalName() + ":" + System.getProperty("jaf.https.port");
		// This test comes before the session check because the returning request carries a ticket,
		// not yet any login info.
		if (("/" + casValidateURL).equals(req.getPathInfo())) {
			String ticket = req.getParameter("ticket");
			// The service value must be the same string used in the login redirect; both ticket
			// and service are URL-encoded.
			String user = ticket == null ? null : validate(validateBase + casServer + "/validate?ticket="
					+ URLEncoder.encode(ticket, "UTF-8") + "&service=" + URLEncoder.encode(service, "UTF-8"));
			// A missing ticket and a rejected one both end here with 403 and no call down the
			// chain.
			if (user == null) {
				res.sendError(HttpServletResponse.SC_FORBIDDEN, "CAS 票据无效");
				return;
			}
			SecurityContext context = new SecurityContextImpl();
			// The principal is a LoginInfo without password, the ticket is kept as credentials,
			// and no authorities are granted.
			context.setAuthentication(new UsernamePasswordAuthenticationToken(new LoginInfo(user, null), ticket,
					new GrantedAuthority[0]));
			// getSession() creates a session when none exists, so the context reaches the
			// servlet's CAS branch.
			req.getSession().setAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY, context);
		} else {
			// false avoids creating a session just to find it empty.
			HttpSession session = req.getSession(false);
			if (session == null || (session.getAttribute(JAFGlobalConstants.ROOT_LOGIN_INFO) == null
					&& session.getAttribute(HttpSessionContextIntegrationFilter.ACEGI_SECURITY_CONTEXT_KEY) == null)) {
				res.sendRedirect(base + casServer + "/login?service=" + URLEncoder.encode(service, "UTF-8"));
				return;
			}
		}
		chain.doFilter(request, response);
	}

	/** CAS 1.0 校验：应答 "yes\n用户\n" 时返回用户，否则返回 null */
	private static String validate(String url) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
		try {
			// A first line other than "yes" gives null; after "yes" the second line is the user,
			// or null if the reply ends there.
			return "yes".equals(in.readLine()) ? in.readLine() : null;
		} finally {
			in.close();
		}
	}

	public void destroy() {
	}
}
