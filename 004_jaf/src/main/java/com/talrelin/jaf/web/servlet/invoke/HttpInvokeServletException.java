/*
 * Exception used by the invoke servlets. The static valueOf overloads wrap servlet, IO,
 * class-loading, bean-creation, key, algorithm and padding exceptions. Each overload passes a
 * fixed Chinese message and the original exception as the cause to JAFNestedRuntimeException.
 * Callers can therefore rethrow one exception type while keeping the root cause.
 */
package com.talrelin.jaf.web.servlet.invoke;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;
import javax.servlet.ServletException;

import org.springframework.beans.BeansException;

public class HttpInvokeServletException extends JAFNestedRuntimeException {

	private static final long serialVersionUID = -7887147371482450687L;

	/**
	 * 构造本实例
	 * 
	 * @param ex ServletException
	 * @return HttpInvokeServletException
	 */
	public static HttpInvokeServletException valueOf(ServletException ex) {
		HttpInvokeServletException hioe = new HttpInvokeServletException("Servlet异常.", ex);
		return hioe;
	}
	public static HttpInvokeServletException valueOf(InvalidKeyException ex) {
		HttpInvokeServletException hioe = new HttpInvokeServletException("没有对称密钥.", ex);
		return hioe;
	}
	public static HttpInvokeServletException valueOf(BeansException be) {
		HttpInvokeServletException bie = new HttpInvokeServletException("调用的服务初始化异常.", be);
		return bie;
	}
	/**
	 * The requested algorithm name is placed into the message, so "AES" gives "加密算法AES未找到.". The
	 * padding overload below builds exactly the same text.
	 */
	public static HttpInvokeServletException valueOf(NoSuchAlgorithmException ex,
			String algorithm) {
		StringBuffer sb = new StringBuffer();
		sb.append("加密算法").append(algorithm).append("未找到.");
		HttpInvokeServletException hioe = new HttpInvokeServletException(sb
				.toString(), ex);
		return hioe;
	}

	public static HttpInvokeServletException valueOf(NoSuchPaddingException ex, String algorithm) {
		StringBuffer sb = new StringBuffer();
		sb.append("加密算法").append(algorithm).append("未找到.");
		HttpInvokeServletException hioe = new HttpInvokeServletException(sb
				.toString(), ex);
		return hioe;
	}

	/**
	 * 构造本实例
	 * 
	 * @param ioe IOException
	 * @return HttpInvokeServletException
	 */
	public static HttpInvokeServletException valueOf(IOException ioe) {
		HttpInvokeServletException hioe = new HttpInvokeServletException("Servlet IO 异常.", ioe);
		return hioe;
	}

	public static HttpInvokeServletException valueOf(ClassNotFoundException cnfe) {
		HttpInvokeServletException hioe = new HttpInvokeServletException("Java 类未找到.", cnfe);
		return hioe;
	}

	/**
	 * Both constructors only forward to the superclass. This one keeps the cause, the next one
	 * carries a message alone.
	 */
	public HttpInvokeServletException(String msg, Throwable e) {
		super(msg, e);

	}

	public HttpInvokeServletException(String msg) {
		super(msg);
	}

	/**
	 * Returns the same fixed description whatever the message or cause.
	 */
	public String getDescription() {

		return "调用 Http Servlet错误";
	}

}
