package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.net.ConnectException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * http调用时的异常.
 * 
 */
public class HttpInvokerException extends JAFNestedRuntimeException {

	/** 序列版本号 */
	private static final long serialVersionUID = -7527623748271275558L;

	/**
	 * 没有对称密钥的异常.
	 * 
	 * @param e
	 *            出现的异常
	 * @return HttpInvokerException
	 */
	public static HttpInvokerException valueOf(InvalidKeyException e) {
		return new HttpInvokerException("没有对称密钥.", e);
	}

	/**
	 * 使用加密算法没有找到的异常.
	 * 
	 * @param e
	 *            出现的异常
	 * @param algorithm
	 *            加密算法名称
	 * @return HttpInvokerException
	 */
	public static HttpInvokerException valueOf(NoSuchAlgorithmException e, String algorithm) {
		StringBuffer msg = new StringBuffer();
		msg.append("加密算法").append(algorithm).append("未找到.");
		return new HttpInvokerException(msg.toString(), e);
	}

	/**
	 * 加密填充方式未找到的异常.
	 * 
	 * @param e
	 *            出现的异常
	 * @param algorithm
	 *            加密算法名称
	 * @return HttpInvokerException
	 */
	public static HttpInvokerException valueOf(NoSuchPaddingException e, String algorithm) {
		// Same text as the missing-algorithm case; only the cause tells the two apart.
		StringBuffer msg = new StringBuffer();
		msg.append("加密算法").append(algorithm).append("未找到.");
		return new HttpInvokerException(msg.toString(), e);
	}

	/**
	 * IO连接的异常.
	 * 
	 * @param e
	 *            出现异常
	 * @param host
	 *            连接的地址
	 * @param portSSL
	 *            SSL连接的端口
	 * @param port
	 *            连接的端口
	 * @return HttpInvokerException
	 */
	public static HttpInvokerException valueOf(IOException e, String host, int portSSL, int port) {
		// Only EOF, connect and invalid-class failures get a leading hint. Any other IOException,
		// or null, gets just the generic text.
		StringBuffer msg = new StringBuffer();
		if (e != null) {
			if (e instanceof EOFException) {
				msg.append("服务器端返回无效信息,请重新登陆或联系管理员!");
			} else if (e instanceof ConnectException) {
				msg.append("服务器未启动请联系管理员!");
			} else if (e instanceof InvalidClassException) {	
				msg.append("与服务器版本不一致，更新客户端应用程序！");
			}

		}
		
		// No separators are added: host "h", SSL port 443 and port 80 give
		// "...服务器地址：hSSL端口：443端口：80".
		msg.append("访问服务器错误, 服务器地址：").append(host).append("SSL端口：").append(portSSL)
				.append("端口：").append(port);
		return new HttpInvokerException(msg.toString(), e);
	}

	/**
	 * 类未找到的异常.
	 * 
	 * @param e
	 *            出现异常
	 * @param host
	 *            连接的地址
	 * @param portSSL
	 *            SSL连接的端口
	 * @param port
	 *            连接的端口
	 * @return HttpInvokerException
	 */
	public static HttpInvokerException valueOf(ClassNotFoundException e, String host, int portSSL, int port) {
		StringBuffer msg = new StringBuffer();
		// A null cause drops the class-not-found prefix, leaving only the address part.
		if (e != null) {
			msg.append("Java 类未找到.");
		}
		msg.append("访问服务器错误, 服务器地址：").append(host).append("SSL端口：").append(portSSL)
				.append("端口：").append(port);
		return new HttpInvokerException(msg.toString(), e);
	}

	/**
	 * 生成一个http调用异常.
	 * 
	 * @param msg
	 *            异常描述
	 * @param cause
	 *            要嵌套的异常
	 */
	public HttpInvokerException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * 生成一个http调用异常.
	 * 
	 * @param msg
	 *            异常描述
	 */
	public HttpInvokerException(String msg) {
		super(msg);
	}

	/**
	 * @return 返回http调用错误
	 */
	public String getDescription() {
		// Fixed text, independent of the message passed in.
		return "调用 Http 错误";
	}

}
