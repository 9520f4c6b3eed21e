/*
 * Looks up a message by key in property bundles named after a dotted path plus Message, falling
 * back to shorter prefixes of the path until the key is found. Bundle accessors are cached per
 * path in a shared map, and under a Chinese default locale the arguments and the result pass
 * through ISO-8859-1/GBK byte conversions.
 */
package com.talrelin.jaf.common.message;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * 按主键获取消息的工具类
 * 
 */
public class CFMessage
{
	private static final String MESSAGE_FILE_NAME = "Message";

	private final static Map map = new HashMap();

	public static String getMsg(String path, String msgId)
	{
		return getMsg(path, msgId, null);
	}

	/**
	 * @param path
	 * @param msgId
	 * @param args
	 * @return
	 */
	public static String getMsg(String path, String msgId, Object[] args)
	{
		String originalPath = path;

		// Null arguments become empty strings, and each argument is converted inside the caller's
		// own array.
		if (args != null && Locale.getDefault().getLanguage().trim().equals("zh"))
		{
			for (int i = 0; i < args.length; i++)
			{
				if (args[i] == null)
				{
					args[i] = "";
				}
				args[i] = changerISO(args[i].toString());
			}
		}
		String pattern = null;

		boolean exit = false;
		GenericBundleMessageAccessor messageBundle = null;
		while (!exit)
		{
			try
			{
				messageBundle = getRecursiveRessourceBundle(path);
			}
			catch (MissingResourceException ex)
			{
				break;
			}
			try
			{
				pattern = messageBundle.getMessage(msgId, args);
				exit = true;
			}
			catch (MissingResourceException exx)
			{
				// When the key is missing, drop the last path segment and retry: path a.b.c tries
				// a.b.c.Message, then a.b.Message, then a.Message; a path with no dot gives up.
				if (path.indexOf('.') != -1)
					path = getSubName(path);
				else
					break;
			}
		}

		if (!exit)
		{
			return "从路径" + originalPath + "中，不能找到主健： " + msgId;
		}

		return Locale.getDefault().getLanguage().trim().equals("zh") ? changerGBK(pattern) : pattern;

	}

	private static GenericBundleMessageAccessor getRecursiveRessourceBundle(String path)
	{
		GenericBundleMessageAccessor bu = null;
		// A missing bundle shortens the path the same way; once no dot is left getSubName throws
		// MissingResourceException, which getMsg catches to report the key as not found.
		while (bu == null)
		{
			try
			{
				bu = getMessageBundle(path);

			}
			catch (MissingResourceException ex)
			{
				// 从路径深度逐层查找
				path = getSubName(path);
			}
		}
		return bu;
	}

	private static synchronized GenericBundleMessageAccessor getMessageBundle(String path)
	{
		GenericBundleMessageAccessor acc = (GenericBundleMessageAccessor) map.get(path);
		if (acc == null)
		{
			if (path.trim().equals(""))
				acc = new GenericBundleMessageAccessor(MESSAGE_FILE_NAME);
			else
				acc = new GenericBundleMessageAccessor(path + "." + MESSAGE_FILE_NAME);

			// Only built accessors are cached, since a missing bundle throws in the constructor
			// before put; an empty path maps to the base Message bundle.
			map.put(path, acc);
		}
		return acc;
	}

	private static String getSubName(String path)
	{
		int lasti = path.lastIndexOf(".");
		if (lasti == -1)
		{

			MissingResourceException e = new MissingResourceException("找不到消息定义文件 ", "", "");
			throw e;
		}
		else if (lasti != -1)
		{
			String subCode = path.substring(0, lasti);
			return subCode;
		}
		else
		{
			MissingResourceException e = new MissingResourceException("Can't find resource bundle ", "", "");
			throw e;
		}
	}

	public static String changerGBK(String str)
	{
		String s;
		try
		{
			if (str != null)
			{
				str = str.trim();
				s = new String(str.getBytes("iso8859-1"), "GBK");
			}
			else
				s = "";
		}
		catch (UnsupportedEncodingException e)
		{
			s = str;
		}
		return s;
	}

	public static String changerISO(String str)
	{
		String s;
		try
		{
			if (str != null)
			{
				s = new String(str.trim().getBytes("GBK"), "iso8859-1");
			}
			else
				s = "";
		}
		catch (UnsupportedEncodingException e)
		{
			s = str;
		}
		return s;
	}
}
