/*
 * Serves remote service calls over HTTP: a POST carries a serialized IServiceRequest, optionally
 * compressed and encrypted, which is passed to an IServiceInvoker bean, and the IServiceResponse
 * is serialized back the same way. The path info selects the mode. "login" reads a plain request
 * and, on success, stores login info in the session and issues a new key. The CAS validate path
 * does the same from the security context. "authorized" admits only calls that match the
 * configured patterns. Any other path, when session or secure mode is on, needs the session's
 * "LoginInfo.ROOT" and "SecretKey.ROOT" attributes, so a login must come first.
 */
package com.talrelin.jaf.web.servlet.invoke;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.common.util.StreamUtil;
import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.ISSOLoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContext;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;
import org.springframework.beans.BeansException;
import org.springframework.util.StringUtils;

/**
 * <p>
 * Title: AbstractHttpInvokeServlet
 * </p>
 * <p>
 * Description: 抽象远程服务调用类
 * </p>
 */
public abstract class AbstractHttpInvokeServlet extends HttpServlet {

	/**
	 * GET diagnostic pages are written with this type, so their non-ASCII text is encoded as GBK.
	 */
	protected static final String CONTENT_TYPE = "text/html; charset=GBK";
	// 是否判定数据传输采用压缩模式
	protected boolean zipStream = true;
	// 调用服务
	protected String httpInvokerId = "httpServiceInvoker.GLOBAL.ID";
	// 对称加密的算法定义
	protected String cipherAlgorithm = "AES";
	/**
	 * Keyed by "service.method" and shared by all request threads, hence the synchronized wrapper;
	 * only successful pattern matches are ever stored.
	 */
	protected Map authorizedServiceCache = Collections.synchronizedMap(new HashMap());
	// 缺省已授权服务模式
	protected String pattern;
	// 是否支持安全传输
	protected boolean isSecure = true;
	// 是否支持SESSION
	protected boolean isSession = true;
	// 是否支持单点登录
	protected boolean isCasSupport = false;
	// 单点登录下获取用户登录信息类
	protected Class casDesiredLoginInfoClass;
	// 单点登录认证地址
	protected String casValidateURL;
	// 服务上下文工厂ID
	private String factoryID = "serviceContextFactory.GLOBAL.ID";

	private static Log _logger = LogFactory.getLog(AbstractHttpInvokeServlet.class);

	// 初始化
	public void init() throws ServletException {
		super.init();
		// Comma-separated list of patterns naming services callable through the "authorized" path
		// without a login.
		pattern = getServletConfig().getInitParameter("defaultAuthorizedService");
		// 是否判定数据传输采用压缩模式
		String ziprequired = getServletConfig().getInitParameter("zipStream");
		// Each boolean flag changes only for the exact text "true" or "false", in any case; a
		// missing or other value keeps the field's default.
		if ("false".equalsIgnoreCase(ziprequired))
			zipStream = false;
		else if ("true".equalsIgnoreCase(ziprequired))
			zipStream = true;
		// 是否支持会话模式
		String sessionrequired = getServletConfig().getInitParameter("sessionRequired");
		if ("false".equalsIgnoreCase(sessionrequired))
			isSession = false;
		else if ("true".equalsIgnoreCase(sessionrequired))
			isSession = true;
		// 是否支持加密模式
		String securerequired = getServletConfig().getInitParameter("secureRequired");
		if ("false".equalsIgnoreCase(securerequired))
			isSecure = false;
		else if ("true".equalsIgnoreCase(securerequired))
			isSecure = true;
		// 是否支持单点登录
		String cassupportrequired = getServletConfig().getInitParameter("casSupportRequired");
		if ("false".equalsIgnoreCase(cassupportrequired))
			isCasSupport = false;
		else if ("true".equalsIgnoreCase(cassupportrequired))
			isCasSupport = true;
		// This value is compared with the trimmed path info in doPost, so it is a path segment
		// such as the default, not a full URL.
		casValidateURL = getServletConfig().getInitParameter("casValidateURL");
		if (casValidateURL == null)
			casValidateURL = "j_acegi_cas_security_check";
		// A class name that cannot be loaded is only logged, leaving SSO login info unconverted.
		String casDesiredLoginInfoClassName = getServletConfig().getInitParameter("casDesiredLoginInfoClassName");
		if (casDesiredLoginInfoClassName != null)
			setCasDesiredLoginInfoClass(casDesiredLoginInfoClassName);
	}

	// Get Servlet information
	public String getServletInfo() {
		return "Servlet response for Remote Service Calling \n" + getClass().getName();
	}

	// Process the HTTP Get request
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Every value taken from the request is passed through ResponseUtils.filter below, so
		// request text is HTML-escaped before it is echoed.
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head><title>欢迎使用 JAF 远程服务</title></head>");
		out.println("<body bgcolor=\"#fffff0\">");
		if (zipStream)
			out.println("<p>服务信息：" + getServletInfo() + "</p>");
		else
			out.println("<p>服务信息：" + getServletInfo() + "(No Zip)</p>");
		out.println("<p>测试服务器响应，返回结果:</p>");
		out.println("<p>             path: " + ResponseUtils.filter(request.getContextPath()) + "</p>");
		out.println("<p>      servletpath: " + ResponseUtils.filter(request.getServletPath()) + "</p>");
		out.println("<p>         pathinfo: " + ResponseUtils.filter(request.getPathInfo()) + "</p>");
		out.println("<p>       zip stream: " + zipStream + "</p>");
		out.println("<p>  secure required: " + isSecure + "</p>");
		out.println("<p> Session required: " + isSession + "</p>");
		out.println("<p>          响应时间: " + Calendar.getInstance().getTime() + "</p>");
		out.println("</html>");
		out.close();
	}

	// 是否为缺省已授权服务，匹配成功的结果按“服务.方法”缓存
	protected boolean isDefaultAuthorizedService(String serviceName, String methodName) {
		// Example: service "userService" with method "find" gives the key "userService.find".
		String key = serviceName + "." + methodName;
		Object cachedValue = authorizedServiceCache.get(key);
		if (cachedValue != null) {
			return ((Boolean) cachedValue).booleanValue();
		}
		// The pattern list is re-split on every cache miss, so a call that never matches is
		// scanned against every pattern each time.
		Set matchSet = StringUtils.commaDelimitedListToSet(pattern);
		Iterator it = matchSet.iterator();
		while (it.hasNext()) {
			String mappedName = (String) it.next();
			if (StringUtil.regularMatch(serviceName, methodName, mappedName)) {
				authorizedServiceCache.put(key, Boolean.TRUE);
				return true;
			}
		}
		return false;
	}

	// 处理 HTTP Post request
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		IServiceRequest serviceRequest = null;
		IServiceResponse serviceResponse = null;
		SecretKey secretKey = null;
		ILoginInfo loginInfo = null;
		// Example: path info "/login;jsessionid=ABC" becomes "login" after the two trims below; a
		// ';' at index 0 is not cut, because the check needs index > 0.
		String serviceKind = request.getPathInfo();
		if (serviceKind != null && serviceKind.startsWith("/"))
			serviceKind = serviceKind.substring(1); // 去掉开头的"/"
		if (serviceKind != null && serviceKind.indexOf(";") > 0)
			serviceKind = serviceKind.substring(0, serviceKind.indexOf(";")); // 截取";"之前的部分
		// The branches decide how the request body is read. Login and authorized bodies are never
		// decrypted, the CAS branch reads no body, and the last branch decrypts only in secure
		// mode. Early returns still reach the finally block, which writes whatever serviceResponse
		// holds at that point.
		try {
			// 判定登录口令
			if ("login".equals(serviceKind))
				serviceRequest = (IServiceRequest) StreamUtil.readObjectFromInputStream(request.getInputStream(), zipStream);
			else if (casValidateURL.equals(serviceKind) && isCasSupport) {
				// 单点登录下Session及密钥
				if (isSession) {
					// 单点登录下将用户信息置入处理
					loginInfo = discoverLoginInfo(request.getSession());
					// The CAS path trusts the login info found by discoverLoginInfo and issues the
					// session id and key without invoking any service.
					processSession(request, response, loginInfo);
				}
				if (isSecure)
					secretKey = processSecure(request, response);
				return;
			} else if ("authorized".equals(serviceKind)) {
				serviceRequest = (IServiceRequest) StreamUtil.readObjectFromInputStream(request.getInputStream(), zipStream);
				// Unmatched calls return an error response built from the factory and are never
				// invoked.
				if (!isDefaultAuthorizedService(serviceRequest.getServiceName(), serviceRequest.getMethodName())) {
					String msg = serviceRequest.getServiceName() + "." + serviceRequest.getMethodName() + "在服务器端未注册为默认已授权";
					_logger.warn(msg);
					// 标识没有注册为默认授权服务
					serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
					serviceResponse.setThrowable(new HttpInvokeServletException(msg));
					return;
				}
				// Passing false avoids creating a session; login info is attached only when a
				// session already exists.
				HttpSession session = request.getSession(false);
				// 尝试存在session信息
				if (session != null) {
					loginInfo = discoverLoginInfo(session);
					// 附加登录信息在请求中
					serviceRequest.getRequestExtInfo().setLoginInfo(loginInfo);
				}
			} else {
				HttpSession session = request.getSession(false);
				// When session mode is off, loginInfo stays null and is still attached to the
				// request below.
				if (isSession) {
					// 判定会话Session异常
					if (session == null) {
						_logger.warn("业务调用要求用户已登录，但服务器用户登录信息失效(Session),请重新登陆或联系管理员!");
						serviceResponse = ServiceContextHelper.getServiceResponse();
						serviceResponse.setThrowable(new HttpInvokeServletException("业务调用要求用户已登录，但服务器用户登录信息失效(Session),请重新登陆或联系管理员!"));
						return;
					}
					// 判定用户登录信息异常
					loginInfo = discoverLoginInfo(session);
					// discoverLoginInfo can yield null even when a session exists, for example
					// after a session timeout or a failed SSO conversion.
					if (loginInfo == null) {
						_logger.warn("业务调用要求用户已登录，但服务器用户登录信息失效(LoginInfo),请重新登陆或联系管理员!");
						serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
						serviceResponse.setThrowable(new HttpInvokeServletException("业务调用要求用户已登录，但服务器用户登录信息失效(LoginInfo),请重新登陆或联系管理员!!"));
						return;
					}
				}
				// 判定密钥异常
				if (isSession && isSecure) {
					// Stored by processSecure during login. When session mode is off but secure
					// mode is on, secretKey stays null here and cipher.init receives null.
					secretKey = (SecretKey) session.getAttribute("SecretKey.ROOT");
					if (secretKey == null) {
						_logger.warn("服务器用户对称密钥失效(srcretKey),请重新登陆或联系管理员!");
						serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
						serviceResponse.setThrowable(new HttpInvokeServletException("服务器用户对称密钥失效(srcretKey),请重新登陆或联系管理员!"));
						return;
					}
				}
				if (isSecure) {
					// The same algorithm name is used for key generation in processSecure, so
					// client and server ciphers must agree on its default mode and padding.
					Cipher cipher = Cipher.getInstance(cipherAlgorithm);
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
					serviceRequest = (IServiceRequest) StreamUtil.readObjectFromInputStream(request.getInputStream(), zipStream, cipher);
				} else
					serviceRequest = (IServiceRequest) StreamUtil.readObjectFromInputStream(request.getInputStream(), zipStream);
				// 附加登录信息在请求中
				serviceRequest.getRequestExtInfo().setLoginInfo(loginInfo);
			}
			// 获取服务类
			IServiceInvoker invoker = (IServiceInvoker) ContextFactory.getApplicationContext().getBean(httpInvokerId);
			// The invoker is fetched by bean id for each request, so a missing bean surfaces as a
			// BeansException caught below.
			serviceResponse = invoker.invoke(serviceRequest);
			// A rollback flag is only logged; nothing here undoes work.
			if (serviceResponse.getResponseExtInfo().isRollBack()) {
				_logger.warn("方法:" + serviceRequest.getServiceName() + "." + serviceRequest.getMethodName() + "()提示需要回滚，但没有回滚处理。");
			}
			// 初始化SessionID
			if ("login".equals(serviceKind)) {
				// 只有登录成功才初始化（登录名口令）
				if (!serviceResponse.isExceptionThrown()) {
					// On a successful login the service result must be an ILoginInfo; another type
					// would fail this cast with a RuntimeException, caught below.
					if (isSession) {
						loginInfo = (ILoginInfo) serviceResponse.getResult();
						processSession(request, response, loginInfo);
					}
					// The key is created after the login response is built, but it reaches the
					// client only through the response header, while the login response itself is
					// written unencrypted.
					if (isSecure)
						secretKey = processSecure(request, response);
				}
			} else if ("logout".equals(serviceKind)) {
				// Logout first runs the service as a normal call, so it is decrypted with the old
				// key, then drops the session and with it the key and login info.
				HttpSession session = request.getSession(false);
				if (session != null)
					session.invalidate();
			}
		} catch (InvalidKeyException e) {
			_logger.error("对称密钥错误", e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e));
		} catch (BeansException e) {
			_logger.error("调用的服务初始化异常", e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e));
		} catch (NoSuchAlgorithmException e) {
			_logger.error(e, e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e, cipherAlgorithm));
		} catch (NoSuchPaddingException e) {
			_logger.error(e, e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e, cipherAlgorithm));
		} catch (IOException e) {
			_logger.error(e, e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e));
		} catch (ClassNotFoundException e) {
			_logger.error(e, e);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(HttpInvokeServletException.valueOf(e));
		} catch (RuntimeException ex) {
			_logger.error("Servlet调用抛出运行时异常：" + ex, ex);
			serviceResponse = ServiceContextHelper.getServiceResponse(factoryID);
			serviceResponse.setThrowable(ex);
		} finally {
			// Write errors are only logged, because the response stream may already be unusable.
			try {
				// 将结果写回调用方
				if ("login".equals(serviceKind)) {
					StreamUtil.writeObjectToOutputStream(response.getOutputStream(), serviceResponse, zipStream);
				} else if (casValidateURL.equals(serviceKind) && isCasSupport) {
					StreamUtil.writeObjectToOutputStream(response.getOutputStream(), serviceResponse, zipStream);
				} else {
					if (_logger.isDebugEnabled())
						_logger.debug("Encode SecreKey:" + secretKey);
					// The response is encrypted only when a key was obtained earlier in this
					// request; for example, an error before the key lookup sends a plain response.
					if (secretKey == null)
						StreamUtil.writeObjectToOutputStream(response.getOutputStream(), serviceResponse, zipStream);
					else {
						// A new Cipher is created here because the decrypt cipher above is local
						// to its branch and set for the other mode.
						Cipher cipher = Cipher.getInstance(cipherAlgorithm);
						cipher.init(Cipher.ENCRYPT_MODE, secretKey);
						StreamUtil.writeObjectToOutputStream(response.getOutputStream(), serviceResponse, zipStream, cipher);
					}
				}
			} catch (IOException ex) {
				_logger.error("将结果写回调用出错：" + ex, ex);
			} catch (InvalidKeyException ex) {
				_logger.error("将结果写回调用出错：" + ex, ex);
			} catch (NoSuchPaddingException ex) {
				_logger.error("将结果写回调用出错：" + ex, ex);
			} catch (NoSuchAlgorithmException ex) {
				_logger.error("将结果写回调用出错：" + ex, ex);
			}
		}
	}

	// 获取用户登录信息，可以根据需要加以扩展
	protected ILoginInfo discoverLoginInfo(HttpSession session) {
		// Looks first for the servlet's own attribute and falls back to Acegi's security context
		// only when CAS support is on.
		ILoginInfo loginInfo = null;
		// 获取自己的用户登录信息
		loginInfo = (ILoginInfo) session.getAttribute("LoginInfo.ROOT");
		// 无登录信息且支持单点登录时，尝试从安全上下文构造用户登录信息
		if (loginInfo == null && isCasSupport) {
			SecurityContext context = (SecurityContext) session.getAttribute("ACEGI_SECURITY_CONTEXT");
			if (context != null) {
				Authentication auth = context.getAuthentication();
				// The principal is cast straight to ILoginInfo, so an Acegi principal of another
				// type throws ClassCastException.
				loginInfo = (ILoginInfo) auth.getPrincipal();
				// 判定是否符合转换规则
				if (casDesiredLoginInfoClass != null && loginInfo instanceof ISSOLoginInfo) {
					Map props = ((ISSOLoginInfo) loginInfo).describe();
					try {
						loginInfo = (ILoginInfo) casDesiredLoginInfoClass.newInstance();
						BeanUtils.populate(loginInfo, props);
					} catch (Exception e) {
						_logger.warn("无法生成LoginInfo类" + casDesiredLoginInfoClass + ":" + e);
						loginInfo = null;
					}
				}
				// The result, which is null on a failed conversion, is cached in the session so
				// later calls skip the security context.
				session.setAttribute("LoginInfo.ROOT", loginInfo);
			}
		}
		return loginInfo;
	}

	// 密钥处理过程
	protected SecretKey processSecure(HttpServletRequest request, HttpServletResponse response) throws NoSuchAlgorithmException {
		SecretKey secretKey = null;
		HttpSession session = request.getSession();
		// A new random key is made at each login or CAS validation, replacing any earlier key in
		// the session.
		secretKey = KeyGenerator.getInstance(cipherAlgorithm).generateKey();
		session.setAttribute("SecretKey.ROOT", secretKey);
		// The client reads the key from the header and must decode it with the matching Base64
		// object decoding, because the key object itself is serialized.
		String secretKeyCode = Base64Util.encodeObject(secretKey, Base64Util.DONT_BREAK_LINES);
		if (secretKeyCode != null) {
			if (_logger.isDebugEnabled())
				_logger.debug("Encode SecreKey: ******");
			// 新生成的密钥，添加到响应头
			response.addHeader("HttpSecreteKey", secretKeyCode);
		} else
			throw new HttpInvokeServletException("编码 SecretKey 错误！" + secretKey);
		return secretKey;
	}

	// SESSION处理过程
	protected void processSession(HttpServletRequest request, HttpServletResponse response, ILoginInfo info) {
		// Creates a session if needed, because this runs right after a login.
		HttpSession session = request.getSession();
		String jsessionid = "";
		session.setAttribute("LoginInfo.ROOT", info);
		// encodeURL adds the session id to this path only when URL rewriting applies.
		String strpath = request.getContextPath() + request.getServletPath();
		String strURL = response.encodeURL(strpath);
		// Example: "/app/invoke;jsessionid=ABC" yields "ABC"; with no '=' present, session.getId()
		// is used instead.
		int i = strURL.lastIndexOf("=");
		if (i > 0)
			jsessionid = strURL.substring(i + 1);
		if (!StringUtil.hasText(jsessionid))
			jsessionid = session.getId();
		if (StringUtil.hasText(jsessionid))
			response.addHeader("jsessionid", jsessionid);
	}

	public boolean isSecure() {
		return isSecure;
	}

	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}

	public boolean isSession() {
		return isSession;
	}

	public void setSession(boolean isSession) {
		this.isSession = isSession;
	}

	public boolean isZipStream() {
		return zipStream;
	}

	public void setZipStream(boolean zipStream) {
		this.zipStream = zipStream;
	}

	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	public void setCasSupport(boolean isCasSupport) {
		this.isCasSupport = isCasSupport;
	}

	public void setCasDesiredLoginInfoClass(String loginInfoClassName) {
		try {
			// Resolved with Class.forName, so the class must be visible to this class's loader.
			casDesiredLoginInfoClass = Class.forName(loginInfoClassName);
		} catch (ClassNotFoundException e) {
			_logger.error(e);
		}
	}

}
