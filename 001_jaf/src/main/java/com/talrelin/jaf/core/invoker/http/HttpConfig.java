/*
 * Holds the connection and security settings an HTTP service invoker reads; it does no checking,
 * so every setter accepts any value. Defaults are compression on, cipher AES, session, SSL and
 * multi-user off, and null or zero elsewhere. The base invoker reads isSecure to choose HTTPS for
 * login, isMultiUser to decide where the session id lives, and defaultAuthorizedService to pick
 * calls sent to /authorized.
 */
package com.talrelin.jaf.core.invoker.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

/**
 * Http信息配置，含HTTP的各有用信息的变量.
 * 
 */
public class HttpConfig {

	/** 主机名 */
	private String host;

	/** HTTP 连接端口号 */
	private int port;

	/** 服务器文件 */
	private String serverFile;

	/** 线程数 */
	private int threadCount;

	/** SSL通信端口 */
	private int SSL_Port;

	/** 是否需要进行压缩 */
	private boolean zipStream = true;

	/** 是否采用session */
	private boolean isSession = false;

	/** 是否采用SSL */
	private boolean isSecure = false;

	/** 是否为多用户模式 */
	private boolean isMultiUser = false;

	/** 加密算法，默认用AES */
	private String cipherAlgorithm = "AES";

	/** 验证证书是否可信 */
	private X509TrustManager x509TrustManager = null;

	/** 验证host与证书是否一致 */
	private HostnameVerifier hostnameVerifier = null;

	/** 默认绕过鉴权服务 */
	private String defaultAuthorizedService;

	/**
	 * 返回当前配置的描述.
	 * 
	 * @return 返回当前对象的自身属性值。
	 */
	public String toString() {
		// Lists host, ports, server file and compression only; thread count, the boolean flags,
		// cipher and authorized list are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("ServerConfig[Host:").append(this.host);
		sb.append("; Port:").append(this.port);
		sb.append("; SSL_Prot:").append(this.SSL_Port);
		sb.append("; ServerFile:").append(this.serverFile);
		sb.append("; zipStream:").append(this.zipStream);
		// The trust manager and hostname verifier appear only when they are set.
		if (x509TrustManager != null)
			sb.append("; x509TrustManager:").append(x509TrustManager);
		if (hostnameVerifier != null)
			sb.append("; hostnameVerifier:").append(hostnameVerifier);
		sb.append(";");
		return sb.toString();
	}

	/**
	 * 返回主机名.
	 * 
	 * @return 主机名
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * 设置主机名.
	 * 
	 * @param host
	 *            主机名
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * 返回端口号.
	 * 
	 * @return 端口号
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * 设置端口号.
	 * 
	 * @param port
	 *            端口号
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 返回服务器文件名.
	 * 
	 * @return 返回服务器文件名
	 */
	public String getServerFile() {
		return this.serverFile;
	}

	/**
	 * 设置服务器文件名
	 * 
	 * @param serverFile
	 *            服务器文件名
	 */
	public void setServerFile(String serverFile) {
		this.serverFile = serverFile;
	}

	/**
	 * 返回线程数
	 * 
	 * @return 线程数
	 */
	public int getThreadCount() {
		return this.threadCount;
	}

	/**
	 * 设置线程数
	 * 
	 * @param threadCount
	 *            线程数
	 */
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * 返回SSL通信端口.
	 * 
	 * @return SSL通信端口.
	 */
	public int getSSL_Port() {
		// Kept apart from the plain port; HttpInvokerException messages report both.
		return this.SSL_Port;
	}

	/**
	 * 设置SSL_Port通信端口.
	 * @param port 
	 *            SSL通信端口
	 */
	public void setSSL_Port(int port) {
		this.SSL_Port = port;
	}

	public HostnameVerifier getHostnameVerifier() {
		return this.hostnameVerifier;
	}

	public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
	}

	public X509TrustManager getX509TrustManager() {
		return this.x509TrustManager;
	}

	public void setX509TrustManager(X509TrustManager trustManager) {
		this.x509TrustManager = trustManager;
	}

	/**
	 * 返回是否在传输的中间进行压缩.
	 * 
	 * @return true：需要压缩 false：不需要压缩
	 */
	public boolean isZipStream() {
		return this.zipStream;
	}

	/**
	 * 设置是否在传输的中间进行压缩.
	 * 
	 * @param zipStream
	 *            是否压缩
	 */
	public void setZipStream(boolean zipStream) {
		this.zipStream = zipStream;
	}
	
	/**
	 * 获取加密算法名称
	 * @return cipherAlgorithm
	 */
	public String getCipherAlgorithm() {
		return this.cipherAlgorithm;
	}

	/**
	 * 设置加密算法名称
	 */
	public void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}

	/**
	 * 获取默认绕过鉴权服务
	 * @return 默认绕过鉴权服务
	 */
	public String getDefaultAuthorizedService() {
		// Comma-separated patterns; the base invoker matches each against service and method and
		// caches the answer per pair, so a change here is not seen for pairs already checked.
		return this.defaultAuthorizedService;
	}
	
	/**
	 * 设置默认绕过鉴权服务
	 * @param defaultAuthorizedService 默认绕过鉴权服务
	 */
	public void setDefaultAuthorizedService(String defaultAuthorizedService) {
		this.defaultAuthorizedService = defaultAuthorizedService;
	}
	
	/**
	 * 返回标志当前是否采用SSL安全通信
	 */
	public boolean isSecure() {
		// Only the login call of the base invoker reads this; logout and every other call go over
		// HTTP regardless.
		return this.isSecure;
	}
	
	/**
	 * 设置标志当前是否采用SSL安全通信
	 */
	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}
	
	/**
	 * 返回标志当前是否采用session
	 */
	public boolean isSession() {
		// HttpServiceInvokerNoSecure forces this and isSecure to false during its initialisation.
		return this.isSession;
	}
	
	/**
	 * 设置标志当前是否采用session.
	 */
	public void setSession(boolean isSession) {
		this.isSession = isSession;
	}

	/**
	 * 返回标志当前是否为多用户模式
	 */
	public boolean isMultiUser() {
		// Switching this after an id is stored makes lookups read the other store, so that id is
		// no longer found.
		return this.isMultiUser;
	}

	/**
	 * 设置标志当前是否为多用户模式.
	 */
	public void setMultiUser(boolean isMultiUser) {
		this.isMultiUser = isMultiUser;
	}

}
