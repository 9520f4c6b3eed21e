package com.talrelin.jaf.common.util;

import java.net.URL;

/**
 * 输出指定的class或资源文件定义的位置
 * 用于确定某个类是哪个jar包中的
 */
public class ClassLocationFinder {
	/**
	 * 取指定class的物理文件位置
	 * @param clazz 根据类对象
	 * @return 类定义的文件位置
	 */
	static public String getClassLocation(Class clazz) {
		String cn = clazz.getName();
		return getClassLocation(cn);
	}

	/**
	 * 取指定class的物理文件位置
	 * @param className 类名
	 * @return 类定义的文件位置
	 */
	static public String getClassLocation(String className) {
		// "a.b.C" becomes the resource "a/b/C.class", looked up through the context class loader.
		// Returns the file part of the URL, or null if not found; for a class inside a jar it
		// holds the jar path followed by "!".
		String fn = className.replace('.', '/') + ".class";
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL url = cl.getResource(fn);
		if (url != null)
			return url.getFile();
		else
			return null;
	}
	
	/**
	 * 取指定资源的物理文件位置
	 * @param sourceName 资源名
	 * @return 资源的文件位置
	 */
	static public String getSourceLocation(String sourceName) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL url = cl.getResource(sourceName);
		if (url != null)
			return url.getFile();
		else
			return null;
	}
	
	/**
	 * test
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("find args[0]:");
		System.out.println(ClassLocationFinder.getClassLocation("Log.class"));
	}
}
