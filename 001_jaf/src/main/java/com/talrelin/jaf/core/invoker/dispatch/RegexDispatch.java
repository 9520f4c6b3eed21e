/*
 * Chooses an invoker bean for a request by matching its service and method names against regex
 * patterns configured per bean id. setProperties strips whitespace from the pattern lists, and
 * init compiles each pattern's parts up front so a malformed one fails at startup. dispatch tests
 * the lists until one matches and fetches that bean from the application context. With no match it
 * returns the default invoker, or throws NoMatchInvokerException if none is set.
 */
package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.util.StringUtils;

/**
 * RegexDispatch maps services to invoker beans of the BeanFactory. Each invoker
 * bean id is configured with a comma-separated list of regex patterns of the
 * form package.service.method; the first invoker whose pattern matches the
 * request is used, otherwise the default invoker.
 */
public class RegexDispatch implements IDispatch {
	private static Log _logger = LogFactory.getLog(RegexDispatch.class);

	/**
	 * invoker bean id=comma-separated service patterns
	 */
	private Properties properties;

	private IServiceInvoker defaultInvoker;

	/**
	 * Returns the invoker bean whose patterns match the requested service method.
	 */
	public IServiceInvoker dispatch(IServiceRequest request) throws NoMatchInvokerException {
		try {
			String method = request.getMethodName();
			String servicePackage = request.getServiceName();
			boolean isDispatch = false;
			// 单个服务匹配查找

			for (Iterator iter = properties.keySet().iterator(); iter.hasNext() && !isDispatch;) {
				String beanName = (String) iter.next();
				String servicePatterns = properties.getProperty(beanName);
				Set sevicePatternsSet = StringUtils.commaDelimitedListToSet(servicePatterns);
				for (Iterator jiter = sevicePatternsSet.iterator(); jiter.hasNext();) {
					String pattern = (String) jiter.next();

					if (StringUtil.regexMatch(servicePackage, method, pattern)) {
						isDispatch = true;
						// The bean is fetched on every call here; with caching on, DispatchInovker
						// keeps the result so the lookup is not repeated for the same method.
						return (IServiceInvoker) ContextFactory.getApplicationContext().getBean(beanName);
					}
				}

			}

			// 查找不成功的的话，返回默认的
			if (!isDispatch && defaultInvoker != null) {
				return defaultInvoker;
			}

			throw new NoMatchInvokerException("DispatchInvoker没有找到要转发的Invoker");
		} catch (BeansException e) {
			throw new NoMatchInvokerException("BeanFactory初始化错误", e);
		}

	}

	/**
	 * 对于Pattern的初步匹配，动态执行一次，防止运行时抛出异常。
	 */
	public void init() {
		Enumeration elements = properties.elements();
		String pattern = null;
		try {
			while (elements.hasMoreElements()) {
				Set patterns = StringUtils.commaDelimitedListToSet((String) elements.nextElement());
				for (Iterator iter = patterns.iterator(); iter.hasNext();) {
					pattern = (String) iter.next();
					// Splits at the last two dots: "com.x.OrderService.get" gives method "get",
					// service "OrderService" and package "com.x". A pattern with fewer than two
					// dots makes substring throw, and an invalid regex makes Pattern.compile
					// throw. The catch below reports either one with the offending pattern.
					String methodName = pattern.substring(pattern.lastIndexOf(".") + 1, pattern.length());
					String servicePattern = pattern.substring(0, pattern.lastIndexOf("."));
					int serPos = servicePattern.lastIndexOf(".");
					String service_package = servicePattern.substring(0, serPos);
					String service = servicePattern.substring(serPos + 1, servicePattern.length());
					// 仅仅初始化，无其他用处
					Pattern.compile(service);
					Pattern.compile(service_package);
					Pattern.compile(methodName);
				}
			}
		} catch (RuntimeException e) {
			_logger.error("匹配字符串格式错误：" + pattern, e);
			throw new NoMatchInvokerException("匹配字符串格式错误：" + pattern, e);
		}

	}

	/**
	 * Removing unnecessary spaces, tabs and newline characters
	 * 
	 * @param properties
	 */
	public void setProperties(Properties properties) {
		// Rewrites the values in the given Properties object itself, so " com.x.A.get,\n
		// com.x.A.put" is stored as "com.x.A.get,com.x.A.put".
		for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			String value = properties.getProperty(key);
			value = StringUtils.replace(value, " ", "");
			value = StringUtils.replace(value, "\n", "");
			value = StringUtils.replace(value, "\t", "");
			properties.setProperty(key, value);
		}
		this.properties = properties;
	}

	public void setDefaultInvoker(IServiceInvoker defaultInvoker) {
		this.defaultInvoker = defaultInvoker;
	}

}
