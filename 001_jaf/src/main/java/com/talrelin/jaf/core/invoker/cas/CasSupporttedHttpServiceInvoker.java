/*
 * Sends each service request as a serialized, optionally zipped and encrypted object in an HTTP
 * POST body, and treats a Location header in the reply as an expired login. In that case invoke
 * asks casDelegate for a ticket URL and moves it onto the configured host and SSL port. It posts
 * that URL over HTTPS to collect the session header and secret key, then dispatches the request
 * once more. The HttpClient and the session header live in per-thread ThreadLocals. The secretKey
 * written during authentication is not per-thread, and invokeHttp reads it for later calls.
 */
package com.talrelin.jaf.core.invoker.cas;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.common.util.StreamUtil;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.http.BaseHttpServiceInvoker;
import com.talrelin.jaf.core.invoker.http.HttpInvokerException;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>CasSupporttedHttpServiceInvoker</code>中对象实例均为有状态
 * <code>CasSupporttedHttpServiceInvoker.reset()</code> 
 * 将重设当前线程的HttpClient
 */
public class CasSupporttedHttpServiceInvoker extends BaseHttpServiceInvoker {
	/**
	 * Supplies the ticket URL when a login has expired; if it was never set, the call in invoke
	 * throws and the error is put on the returned response.
	 */
	CasDelegate casDelegate;
	/**
	 * One lazily created HttpClient per thread, so each thread keeps its own connection and cookie
	 * state; reset clears it.
	 */
	ThreadLocal httpclient = new ThreadLocal();

	/**
	 * Per-thread Header from the last authentication reply, either Set-Cookie or jsessionid; reset
	 * does not clear it.
	 */
	ThreadLocal jsessionid = new ThreadLocal();

	private static Log logger = LogFactory.getLog(CasSupporttedHttpServiceInvoker.class);

	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();

	}

	/**
	 * Only the client is dropped, so a later call on this thread still sends the old session
	 * Cookie.
	 */
	public void reset() {
		httpclient.set(null);
	}

	/**
	 * Methods built from a path only, as in invokeHttpsAuthentication, go to the configured host
	 * and SSL port over HTTPS; 8443 is only the protocol's default port, since setHost is given an
	 * explicit one.
	 */
	private HttpClient getHttpClient() {
		HttpClient request = (HttpClient)httpclient.get();
		if (request == null) {
			request = new HttpClient();
			
			Protocol protocol = new Protocol("https", new SSLProtocolSocketFactory(), 8443);
			request.getHostConfiguration().setHost(getConfig().getHost(),getConfig().getSSL_Port(),protocol);
			httpclient.set(request);
		}
		return request;
	}
	
	public IServiceResponse invoke(IServiceRequest request) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("Http Invoke:").append(request.getServiceName())
					.append(".").append(request.getMethodName()).append("()").toString());
		}

		// The first call, the CAS exchange and the retry each take and release the lock on their
		// own, so other threads can run between them.
		threadLock.getThreadLock();

		IServiceResponse response = ServiceContextHelper.getServiceResponse(factoryID);
		boolean needCasAuth = false;
		String loginURL = null;
		try {
			request.getRequestExtInfo().setLoginInfo(null);//避免重复登录
			response = this.invokeDispatchWithServiceKind(request);
			if (response.getThrowable() != null) {
				// The class must match exactly, so a subclass of AuthenticationExpireException
				// does not start a new login.
				Class cs = (response.getThrowable()).getClass();
				//如果session过期，调用auth 方法重新获得sessionid
				if (cs == AuthenticationExpireException.class) {
					needCasAuth = true;
					loginURL = ((AuthenticationExpireException)response.getThrowable())
							.getRedirectLocation();
				}
			}
		} catch (Throwable t) {
			logger.error(t);
			response.setThrowable(t);
		} finally {
			threadLock.releaseThreadLock();
		}

		// For example, a first reply carrying a Location header yields
		// AuthenticationExpireException with that URL; the ticket URL built from it is rewritten,
		// posted, and the request is sent once more.
		if (needCasAuth) {
			threadLock.getThreadLock();
			//先进行CAS认证
			try {
				String ticket =casDelegate.getTicket4Service(loginURL);
				ticket = rewriteAuthenticatorURL(ticket);
				invokeHttpsAuthentication(ticket);
			} catch (Throwable t) {
				// A failed login replaces the first throwable on the first response, which is
				// returned without a retry.
				logger.error(t);
				response.setThrowable(t);
				return response;
			} finally {
				threadLock.releaseThreadLock();
			}
			//再调用方法
			threadLock.getThreadLock();
			try {
				request.getRequestExtInfo().setLoginInfo(null);
				Thread.sleep(100);//认证后稍作等待再调用
				response = this.invokeDispatchWithServiceKind(request);
				return response;
			} catch (Throwable t) {
				// If the retry throws, response is still the first one, so its throwable is
				// overwritten with the new error.
				logger.error(t);
				response.setThrowable(t);
			} finally {
				threadLock.releaseThreadLock();
			}
		}

		return response;
	}

	protected IServiceResponse invokeHttp(IServiceRequest request, String serviceKind) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://");
		urlBuffer.append(config.getHost());
		urlBuffer.append(":").append(config.getPort());
		urlBuffer.append(
			new StringBuffer(String.valueOf(config.getServerFile())).append(
				serviceKind).toString());
		//添加上JSESSIONID
		if (this.fetchSessionId() != null) {
			String jsessionIdValue = new StringBuffer().append(this.fetchSessionId()).toString();
			if (jsessionIdValue.toLowerCase().indexOf("jsessionid=") >= 0) {
				urlBuffer.append("?");
			} else {
				urlBuffer.append("?jsessionid=");
			}
			if (jsessionIdValue.indexOf(";") >= 0) {
				jsessionIdValue = jsessionIdValue.substring(0, jsessionIdValue.indexOf(";"));

			}
			urlBuffer.append(jsessionIdValue);
		}
		org.apache.commons.httpclient.methods.PostMethod postMethod = new PostMethod(urlBuffer.toString());
		// A jsessionid header value "ABC" is sent as "Cookie: jsessionid=ABC"; a Set-Cookie value
		// is sent unchanged.
		if (config.isSession() && this.hasSession()) {
			//Set-Cookie 的值已是“名=值; 属性”，原样作为 Cookie；jsessionid 响应头的值是会话ID本身
			org.apache.commons.httpclient.Header sessionHeader = (org.apache.commons.httpclient.Header)jsessionid.get();
			postMethod.addRequestHeader("Cookie", "Set-Cookie".equalsIgnoreCase(sessionHeader.getName()) ? sessionHeader.getValue()
				: new StringBuffer("jsessionid=").append(sessionHeader.getValue()).toString());
		}

		try {
			IServiceResponse response = null;
			// 加密模式下，取得密钥后的非默认授权服务调用用该密钥加密请求、解密结果
			Cipher cipher = null;
			// Until an authentication has supplied a key, and for default authorized services, the
			// body is sent and read unencrypted.
			if (config.isSecure() && !isDefaultAuthorizedService(request) && secretKey != null) {
				cipher = Cipher.getInstance(config.getCipherAlgorithm());
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			}
				// The whole serialized request is buffered in memory before the POST is built.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (cipher == null)
					bytes.write(StreamUtil.convertObjectAsBytes(request, config.isZipStream()));
				else
					StreamUtil.writeObjectToOutputStream(bytes, request, config.isZipStream(), cipher);
				RequestEntity reqEntity =
					new ByteArrayRequestEntity(bytes.toByteArray());
				 postMethod.setRequestEntity(reqEntity);
		         // The status code is not checked; only a Location header decides whether the
		         // reply is an expired login or a serialized response body.
		         getHttpClient().executeMethod(postMethod);
		         if (logger.isDebugEnabled()) {
				printHeader(postMethod);
		         }
				org.apache.commons.httpclient.Header locationHeader = postMethod.getResponseHeader("Location");
				if (locationHeader != null) {
					AuthenticationExpireException e =
						new AuthenticationExpireException("服务器端认证已过期，或还没有登录。");
					e.setRedirectLocation(locationHeader.getValue());
					response = ServiceContextHelper.getServiceResponse(factoryID);
					response.setThrowable(e);
				} else if (cipher == null) {
					response =
						(IServiceResponse)StreamUtil.readObjectFromInputStream(
							postMethod.getResponseBodyAsStream(),config.isZipStream());
				} else {
					// The same Cipher instance is reinitialized with the same key to decrypt the
					// reply.
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
					response =
						(IServiceResponse)StreamUtil.readObjectFromInputStream(
							postMethod.getResponseBodyAsStream(),config.isZipStream(), cipher);
				}
			return response;
		} catch (ClassNotFoundException cnfe) {
			logger.error(cnfe);
			throw HttpInvokerException.valueOf(cnfe, config.getHost(),
					config.getSSL_Port(), config.getPort());
		} catch (IOException e) {
			logger.error(e);
			throw HttpInvokerException.valueOf(e, config.getHost(),
					config.getSSL_Port(), config.getPort());
		} catch (InvalidKeyException e) {
			logger.error(e);
			throw HttpInvokerException.valueOf(e);
		} catch (NoSuchAlgorithmException e) {
			logger.error(e);
			throw HttpInvokerException.valueOf(e, config.getCipherAlgorithm());
		} catch (NoSuchPaddingException e) {
			logger.error(e);
			throw HttpInvokerException.valueOf(e, config.getCipherAlgorithm());
		} finally {
			// This runs after the body stream has been read, so the response is fully deserialized
			// before the connection is released.
			postMethod.releaseConnection();
		}

	}

	private void invokeHttpsAuthentication(String url) {
		org.apache.commons.httpclient.methods.PostMethod request = null;
		try {
			//只取路径与查询部分，主机与端口由HttpClient的配置决定
			URL newUrl = new URL(url);
			String urlStr=new StringBuffer(String.valueOf(newUrl.getPath())).append("?").append(newUrl.getQuery()).toString();
			request = new PostMethod(urlStr);
			getHttpClient().executeMethod(request);
			if (logger.isDebugEnabled()) {
				printHeader(request);
			}
			// Set-Cookie is preferred, and the jsessionid header is tried only in session mode;
			// the value is stored only in session mode.
			jsessionid.set(request.getResponseHeader("Set-Cookie"));
			if (jsessionid.get() == null && config.isSession()) {
				jsessionid.set(request.getResponseHeader("jsessionid"));
			}
			if (jsessionid.get() != null && config.isSession()) {
				storeSessionId( ((org.apache.commons.httpclient.Header)jsessionid.get()).getValue());
			} else if (jsessionid.get() == null && config.isSession()){
				logger.error("返回结果中无法得到jessionid");
			}

			// The header holds a Base64-encoded serialized SecretKey; decoding it replaces the key
			// used by every thread's encrypted calls.
			Header secretKeyHeader = request.getResponseHeader("HttpSecreteKey");
			if (secretKeyHeader != null && config.isSecure()) {
				String secreteKey =
					secretKeyHeader.getValue();
				secretKey =
					(SecretKey)Base64Util.decodeToObject(
						secreteKey);
			} else if (secretKeyHeader == null && config.isSecure()){
				logger.error("返回结果中无法得到secretKey");
			}

		} catch (Exception e) {
			logger.error(e);
			throw new HttpInvokerException(e.getMessage(), e);
		} finally {
			if (request != null) {
				request.releaseConnection();
			}
		}
	}

	/**
	 * HTTPS service calls share the plain http URL built by invokeHttp.
	 */
	protected IServiceResponse invokeHttps(IServiceRequest request, String serviceKind) {
		return invokeHttp(request, serviceKind);
	}

	/**
	 * True once an authentication reply on this thread carried a session header, whether or not
	 * session mode is on.
	 */
	public boolean hasSession() {
		if (jsessionid.get() == null) {
			return false;
		} else {
			return true;
		}
	}

	public void setCasDelegate(CasDelegate casDelegate) {
		this.casDelegate = casDelegate;
	}

	/**
	 * Keeps the path and query of the location but swaps the scheme, host and port for https plus
	 * the configured host and SSL port; a malformed location prints the stack trace and returns
	 * null.
	 */
	protected String rewriteAuthenticatorURL(String redirectLocation) {
		String newlocation = null;
		try {		
			URL authenUrl = new URL(redirectLocation);
			newlocation= new StringBuffer("https://").append(getConfig().getHost()).append(":").append(getConfig().getSSL_Port()).append(authenUrl.getPath()).append("?").append(authenUrl.getQuery()).toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return newlocation;
	}
	/**
	 * Called only when debug logging is on; the three session and key header names are matched
	 * ignoring case and logged with their values masked.
	 */
	protected void printHeader(HttpMethodBase models) {
		logger.debug(models.getStatusLine());
		Header[] headers = models.getResponseHeaders();
		for (int i = 0; i < headers.length; i++) {
			String name = headers[i].getName();
			//密钥与会话标识不写入日志
			if ("HttpSecreteKey".equalsIgnoreCase(name) || "Set-Cookie".equalsIgnoreCase(name)
					|| "jsessionid".equalsIgnoreCase(name)) {
				logger.debug(name + ": ***");
			} else {
				logger.debug(headers[i]);
			}
		}
	}

}
