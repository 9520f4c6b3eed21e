/*
 * Resolves a Spring TransactionAttribute for a service request by matching its service and method
 * names against wildcard keys in a Properties map. setProperties must run first: it strips spaces,
 * newlines and tabs from keys and values. getTransactionAttribute then splits each key on commas,
 * tests each entry through match, and parses the value of the first key that matches with
 * TransactionAttributeEditor. A runtime failure while matching or parsing is logged and rethrown
 * as NoMatchInvokerException naming the key.
 */
package com.talrelin.jaf.core.invoker.transation;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.invoker.dispatch.NoMatchInvokerException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttributeEditor;
import org.springframework.util.StringUtils;

/**
 * 匹配模式：采用通配符（*）匹配的方式；
 * 如com.cfcc.test.service.test1.IServiceTest1.*=PROPAGATION_REQUIRED,-java.lang.Exception
 * com.talrelin.test.service.*.IServiceTest1.*=PROPAGATION_REQUIRED,-java.lang.Exception
 * com.talrelin.test.service.test1.IServiceTest1.print*=PROPAGATION_REQUIRED,-java.lang.Exception
 */
public class RegularMatchTransactionAttributeSource implements
		ITransactionAttributeSource, Serializable {
	private static final long serialVersionUID = -1205615805398123118L;

	protected final static Log logger = LogFactory
			.getLog(RegularMatchTransactionAttributeSource.class);

	private Properties properties;

	public void setProperties(Properties properties) {
		// 去除键和值中的空白字符后保存到新的集合，避免遍历时修改原集合
		Properties trimmed = new Properties();
		Iterator iter = properties.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String pattern = properties.getProperty(key);
			// Whitespace is removed inside the key too, so "a.IX.* , b.IY.*" is stored as
			// "a.IX.*,b.IY.*".
			key = StringUtils.replace(key, " ", "");
			key = StringUtils.replace(key, "\n", "");
			key = StringUtils.replace(key, "\t", "");

			pattern = StringUtils.replace(pattern, " ", "");
			pattern = StringUtils.replace(pattern, "\n", "");
			pattern = StringUtils.replace(pattern, "\t", "");

			// Entries whose value came back null from getProperty are left out.
			if (pattern != null) {
				trimmed.setProperty(key, pattern);
			}

		}
		this.properties = trimmed;
	}

	public TransactionAttribute getTransactionAttribute(IServiceRequest request) {
		String methodName = request.getMethodName();
		String serviceName = request.getServiceName();
		// If setProperties was never called, properties is null and this fails before the try
		// block, without the wrapping exception.
		Iterator iter = properties.keySet().iterator();
		String pattern = null;
		try {
			// Keys come from a hash-based Properties table, so when several keys match, the one
			// that wins does not follow the order they were written in.
			while (iter.hasNext()) {
				pattern = (String) iter.next();
				// One key may list several comma-separated patterns that share one attribute
				// value.
				Set matchSet = StringUtils.commaDelimitedListToSet(pattern);
				Iterator it = matchSet.iterator();
				while (it.hasNext()) {
					String mappedName = (String) it.next();
					if (match(serviceName, methodName, mappedName) ) {
						String attributeText = properties
								.getProperty(pattern);
						TransactionAttributeEditor editor = new TransactionAttributeEditor();
						editor.setAsText(attributeText);
						TransactionAttribute ta = (TransactionAttribute) editor
								.getValue();
						return ta;
					}
				}
			}
		} catch (RuntimeException e) {
			// pattern still holds the key being examined when the failure happened.
			logger.error("匹配字符串格式错误："+pattern, e);
			throw new NoMatchInvokerException("匹配字符串格式错误："+pattern, e);
		}

		// Null means no pattern matched.
		return null;
	}

	/**
	 * Protected so a subclass can change the matching rule.
	 */
	protected boolean match(String serviceName, String methodName,
			String mappedName) {
		return StringUtil.regularMatch(serviceName, methodName, mappedName);
	}

	protected boolean isMatch(String name, String mappedName) {
		return StringUtil.isRegularMatch(name, mappedName);
	}
	
	/**
	 * Prints whether the sample wildcard matches the sample service and method name.
	 */
	public static void main(String[] args) {
		RegularMatchTransactionAttributeSource test = new RegularMatchTransactionAttributeSource();
		String serviceName = "com.talrelin.jaf.test.service.test1.IServiceTest1";
		String method = "printHello";
		String mappedName = "*.IServiceTest1.print*";
		boolean result = test.match(serviceName, method, mappedName);
		System.out.println(result);
	}
	

}
