/*
 * POSTs a serialized IServiceRequest to a remote server and reads back an IServiceResponse, over
 * plain HTTP or HTTPS. afterPropertiesSet builds the socket factory that invokeHttps needs, and a
 * successful invokeHttps reply supplies the secret key and session id from its headers. invokeHttp
 * appends that session id to the URL and, in secure mode, encrypts and decrypts both streams with
 * that key, so an HTTPS call must come before secure HTTP calls.
 */
package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.common.util.StreamUtil;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractHttpServiceInvoker extends BaseHttpServiceInvoker {
	static Log logger = LogFactory.getLog(AbstractHttpServiceInvoker.class);
	protected static final String MIME_TYPE = "application/x-bsf";	

	/**
	 * Set by afterPropertiesSet and installed on each HTTPS connection; it stays null until that
	 * method has run.
	 */
	protected SSLSocketFactory sslSocketFactory= null;

    public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// 只有定义了 HostnameVerifier 时才替换默认的验证器。
		if(config.getHostnameVerifier() != null) {
			// This replaces the JVM-wide default verifier, so it also applies to HTTPS connections
			// opened elsewhere in the process.
			HttpsURLConnection.setDefaultHostnameVerifier(config.getHostnameVerifier());
		}
		// 没有定义 X509TrustManager 时使用系统默认的信任管理器。
		TrustManager[] trustManagers = null;
		if(config.getX509TrustManager() != null) {
			trustManagers = new TrustManager[] { config.getX509TrustManager() };
		}
		try {
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManagers, new java.security.SecureRandom());
			sslSocketFactory = sc.getSocketFactory();
		}catch (KeyManagementException e) {
			// Both initialization failures are logged and rethrown as HttpInvokerException, which
			// aborts initialization.
			logger.error("初始化SSL Context 出错！", e);
			throw new HttpInvokerException("初始化SSL Context 出错！", e);
		}catch (NoSuchAlgorithmException e) {
			logger.error("初始化SSL Context 出错！", e);
			throw new HttpInvokerException("初始化SSL Context 出错！", e);
		}
    }
    /**
     * Only logs the target as Service.method() at debug level; routing is left to the inherited
     * invokeDispatchWithServiceKind.
     */
    public IServiceResponse invoke(IServiceRequest serviceRequest){
    	if (logger.isDebugEnabled()) {
			logger.debug("Http Invoke:"+serviceRequest.getServiceName()+"."+serviceRequest.getMethodName()+"()");
		}
    	return invokeDispatchWithServiceKind(serviceRequest);
    }
	protected IServiceResponse invokeHttp(IServiceRequest serviceRequest, String serviceKind) {
		logger.debug("登陆类型："+serviceKind);
		// With sessions enabled, every kind except /login and /authorized needs a stored session
		// id before any connection is opened.
		if(config.isSession() && !"/login".equals(serviceKind) && !"/authorized".equals(serviceKind)) {
			if(fetchSessionId() == null) {
				throw new HttpInvokerException("当前Session ID 为空，请首先登录。");
			}
		}
		URLConnection connection = null;
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append(config.getServerFile());
			if(serviceKind!=null)
				buffer.append(serviceKind);
			// The path becomes serverFile + serviceKind + ;jsessionid= + session id; for example
			// /app, /call and ABC give /app/call;jsessionid=ABC, while /login gets no session
			// suffix and a null kind still gets one.
			if (!"/login".equals(serviceKind)) {
				buffer.append(";jsessionid=");
				buffer.append(fetchSessionId());				
			}
			String servfile = buffer.toString();
			
			URL url = new URL("http",config.getHost(), config.getPort(),servfile);
			connection = url.openConnection();

			// 设置请求头和 http 请求方法。
			((HttpURLConnection) connection).setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);			
			connection.setRequestProperty("Content-Type", MIME_TYPE);	
			
			// 创建到服务器端的连接
			IServiceResponse serviceResponse = null;
			// Secure mode wraps both streams in ciphers keyed by the secretKey that invokeHttps
			// sets; default authorized services are exchanged unencrypted even when secure mode is
			// on.
			if(config.isSecure() && !this.isDefaultAuthorizedService(serviceRequest.getServiceName(), serviceRequest.getMethodName())){
			    // Two Cipher instances are needed because one is initialized for encryption and
			    // the other for decryption.
			    Cipher out = Cipher.getInstance(config.getCipherAlgorithm());
	            out.init(Cipher.ENCRYPT_MODE, this.secretKey);
	            StreamUtil.writeObjectToOutputStream(connection.getOutputStream(),serviceRequest,config.isZipStream(),out);
			    Cipher in = Cipher.getInstance(config.getCipherAlgorithm());
	            in.init(Cipher.DECRYPT_MODE, this.secretKey);
	            serviceResponse =(IServiceResponse) StreamUtil.readObjectFromInputStream(connection.getInputStream(),config.isZipStream(),in);
			}else{
			    StreamUtil.writeObjectToOutputStream(connection.getOutputStream(),serviceRequest,config.isZipStream());
			    serviceResponse =(IServiceResponse) StreamUtil.readObjectFromInputStream(connection.getInputStream(),config.isZipStream());
			}
			// Only a successful /login stores the session id, which it takes from the jsessionid
			// response header.
			if("/login".equals(serviceKind) && !serviceResponse.isExceptionThrown()) {
				String sessionIdHeader = connection.getHeaderField("jsessionid");
				storeSessionId(sessionIdHeader);
			}
			((HttpURLConnection) connection).disconnect();
			return serviceResponse;
		} catch (ClassNotFoundException e) {
			// Stream and class-loading failures report the host and both ports, while cipher setup
			// failures report the cipher algorithm instead.
			logger.error(e);
			throw HttpInvokerException.valueOf(e,config.getHost(),config.getSSL_Port(),config.getPort());
		} catch (IOException e) {
			logger.error(e);
			throw HttpInvokerException.valueOf(e,config.getHost(),config.getSSL_Port(),config.getPort());
		}catch(InvalidKeyException e){
		    logger.error(e);
		    throw HttpInvokerException.valueOf(e);
		} catch (NoSuchAlgorithmException e) {
		    logger.error(e);
		    throw HttpInvokerException.valueOf(e,config.getCipherAlgorithm());
        } catch (NoSuchPaddingException e) {
            logger.error(e);
            throw HttpInvokerException.valueOf(e,config.getCipherAlgorithm());
        } finally {
			if (connection != null) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}
	/**
	 * Performs the HTTPS exchange that supplies the secret key and session id later used by
	 * invokeHttp; it always sends unencrypted serialized objects and never checks for a session
	 * first.
	 */
	protected IServiceResponse invokeHttps(IServiceRequest serviceRequest, String serviceKind) {
		HttpsURLConnection connection = null;
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append(config.getServerFile());
			buffer.append(serviceKind);
			String servfile = buffer.toString();
			
			// Uses the SSL port and the socket factory from afterPropertiesSet, so that method
			// must have run first.
			URL url = new URL("https",config.getHost(), config.getSSL_Port(),servfile);
			connection = (HttpsURLConnection)url.openConnection();

			// Using this socket factory, SSL socket support will be
			// automatically added to the HTTP connection.
			connection.setSSLSocketFactory(sslSocketFactory);
			// 设置请求头和 http 请求方法。
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);			
			connection.setRequestProperty("Content-Type", MIME_TYPE);	
			
			// 创建到服务器端的连接
			StreamUtil.writeObjectToOutputStream(connection.getOutputStream(), serviceRequest,config.isZipStream());
			IServiceResponse serviceResponse = (IServiceResponse)StreamUtil.readObjectFromInputStream(connection.getInputStream(),config.isZipStream());
			
			// A response that carries an exception leaves the stored key and session id untouched.
			if(!serviceResponse.isExceptionThrown()){
			    String secretKeyString = connection.getHeaderField("HttpSecreteKey");
			    // A successful reply without the HttpSecreteKey header is treated as an error
			    // instead of keeping the old key.
			    if(secretKeyString == null)
			        throw new HttpInvokerException("读取 SecretKey 错误！");
			    // The header holds a Base64-encoded serialized SecretKey object, and a null decode
			    // result is rejected.
			    this.secretKey=(SecretKey)Base64Util.decodeToObject(secretKeyString);
			    if(this.secretKey == null){
			        throw new HttpInvokerException("解码 SecretKey 错误！"+secretKeyString);
			    }
			    // The session id is stored only after the key was read, so a missing or
			    // undecodable key also prevents a session update.
			    String sessionIdHeader = connection.getHeaderField("jsessionid");
                storeSessionId(sessionIdHeader);
            }
			connection.disconnect();
			return serviceResponse;
		} catch (IOException e) {
			logger.error(e);
			throw  HttpInvokerException.valueOf(e,config.getHost(),config.getSSL_Port(),config.getPort());
		} catch (ClassNotFoundException e) {
			logger.error(e);
			throw  HttpInvokerException.valueOf(e,config.getHost(),config.getSSL_Port(),config.getPort());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
