/*
 * Matches a service method against a pattern of the form package.Class.method, and breaks text
 * into fixed-length lines for HTML. The pattern is checked either with a leading or trailing '*'
 * wildcard or with a full regular expression per segment. Both public match methods split the
 * service name and the pattern into package, class and method, and require all three parts to
 * match. If the service name has no dot, or the pattern has fewer than two dots, substring throws,
 * and match logs the error and returns false.
 */
package com.talrelin.jaf.common.util;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * 字符串工具类，hasText、capitalize 等方法由 Spring 的 StringUtils 提供
 */
public abstract class StringUtil extends StringUtils {

	private static Log _logger = LogFactory.getLog(StringUtil.class);

	/**
	 * 通配符（*）匹配服务方法，如 *.IService*.* 匹配 com.talrelin.test.IServiceTest1.print
	 * 
	 * @param serviceName 服务接口全名
	 * @param methodName 方法名
	 * @param mappedName 匹配模式：包名.类名.方法名，每段可以一个 * 开头或结尾
	 * @return 是否匹配
	 */
	public static boolean regularMatch(String serviceName, String methodName, String mappedName) {
		return match(serviceName, methodName, mappedName, false);
	}

	/**
	 * 正则表达式匹配服务方法，如 [a-zA-Z1.]*.IServiceTest1.[a-zA-Z1-9]*
	 * 
	 * @param serviceName 服务接口全名
	 * @param methodName 方法名
	 * @param mappedName 匹配模式：包名.类名.方法名，每段是一个完整匹配的正则表达式
	 * @return 是否匹配
	 */
	public static boolean regexMatch(String serviceName, String methodName, String mappedName) {
		return match(serviceName, methodName, mappedName, true);
	}

	private static boolean match(String serviceName, String methodName, String mappedName, boolean regex) {
		try {
			// 根据服务接口的名字或分出包名和类名
			int index = serviceName.lastIndexOf(".");
			// For example, com.talrelin.test.IServiceTest1 gives package com.talrelin.test and
			// class IServiceTest1.
			String packageName = serviceName.substring(0, index);
			String className = serviceName.substring(index + 1, serviceName.length());
			// 提取匹配字符串的方法名、包名和类名：在最后两个点处分开，只有包名可以含点
			String mapMethod = mappedName.substring(mappedName.lastIndexOf(".") + 1, mappedName.length());
			String mapServiceName = mappedName.substring(0, mappedName.lastIndexOf("."));
			int mapindex = mapServiceName.lastIndexOf(".");
			String mapPackageName = mapServiceName.substring(0, mapindex);
			String mapClassName = mapServiceName.substring(mapindex + 1, mapServiceName.length());
			if (regex) {
				return isRegexMatch(methodName, mapMethod) && isRegexMatch(className, mapClassName)
					&& isRegexMatch(packageName, mapPackageName);
			}
			return isRegularMatch(methodName, mapMethod) && isRegularMatch(className, mapClassName)
				&& isRegularMatch(packageName, mapPackageName);
		} catch (StringIndexOutOfBoundsException ex) {
			_logger.error("匹配规则错误：" + mappedName, ex);
			return false;
		}
	}

	/**
	 * 通配符匹配：模式可以一个 * 开头或结尾，其它位置的 * 按字面匹配；单独的 * 匹配任何名字
	 */
	public static boolean isRegularMatch(String name, String mappedName) {
		// For example, IService* matches IServiceTest1 by prefix and *Test1 matches it by suffix.
		// An empty name matches only the pattern * or an empty pattern.
		return mappedName.equals(name)
			|| (mappedName.endsWith("*") && name.startsWith(mappedName.substring(0, mappedName.length() - 1)))
			|| (mappedName.startsWith("*") && name.endsWith(mappedName.substring(1, mappedName.length())));
	}

	/**
	 * 正则匹配：整个串符合模式
	 */
	public static boolean isRegexMatch(String name, String pattern) {
		// The pattern is compiled on every call, and matches() needs the whole name to fit, so
		// IService does not match IServiceTest1. A malformed pattern throws
		// PatternSyntaxException, which reaches the caller.
		return Pattern.compile(pattern).matcher(name).matches();
	}

	/**
	 * 将文本按固定长度断行，用于HTML显示
	 * 
	 * @param text 文本
	 * @param length 每行字符数
	 * @return 以 &lt;br&gt; 分行的文本
	 */
	public static String toMultiLinesInHTML(String text, int length) {
		// Null text or a non-positive length returns the text unchanged.
		if (text == null || length <= 0) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		// For example, abcdefg with length 3 gives abc<br>def<br>g; Math.min keeps the last piece
		// from running past the end of the text.
		for (int i = 0; i < text.length(); i += length) {
			if (i > 0) {
				sb.append("<br>");
			}
			sb.append(text.substring(i, Math.min(text.length(), i + length)));
		}
		return sb.toString();
	}
}
