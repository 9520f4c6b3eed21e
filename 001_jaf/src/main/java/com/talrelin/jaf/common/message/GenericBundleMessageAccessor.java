/*
 * Wraps one ResourceBundle and returns its strings, optionally filled in with MessageFormat.
 */
package com.talrelin.jaf.common.message;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 
 * 从资源文件读取消息
 * 
 */
public class GenericBundleMessageAccessor {

	ResourceBundle _messages;

	public GenericBundleMessageAccessor(String bundleName) {
		_messages = ResourceBundle.getBundle(bundleName);
	}

	public String getMessage(String messageKey) {
		// 如果没有可以抛MissingResourceException
		return _messages.getString(messageKey);
	}

	public String getMessage(String messageKey, Object[] params)
	{
		// Without params the raw string is returned, so placeholders and MessageFormat quoting
		// stay as written.
		if (params == null)
			return getMessage(messageKey);
		else
		{
			String pattern = getMessage(messageKey);
			return MessageFormat.format(pattern, params);
		}
	}

}
