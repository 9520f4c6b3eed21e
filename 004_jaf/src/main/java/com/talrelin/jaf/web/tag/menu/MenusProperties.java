/*
 * Properties that re-decode every value after load: the ISO-8859-1 characters produced by
 * Properties.load are turned back into bytes and decoded as GBK.
 */
package com.talrelin.jaf.web.tag.menu;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * 菜单标题属性文件，文件中的中文为GBK编码：读入后按GBK重新解码。
 */
public class MenusProperties extends Properties {

	private static final long serialVersionUID = -2387513245690219712L;

	public synchronized void load(InputStream inStream) throws IOException {
		super.load(inStream);
		Iterator keys = keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// Replacing the value of an existing key does not add or remove keys, so the keySet
			// iterator stays valid during the loop.
			put(key, new String(getProperty(key).getBytes("ISO-8859-1"), "GBK"));
		}
	}
}
