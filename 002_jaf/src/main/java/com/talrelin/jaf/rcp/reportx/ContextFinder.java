/*
 * Class loader that asks the given parent first, as ClassLoader normally does, and only when the
 * parent fails falls back to the loader of this class, for classes and resources alike.
 */
package com.talrelin.jaf.rcp.reportx;

import java.net.URL;

/**
 * 报表填充时的线程上下文类加载器：先找原来的上下文类加载器，找不到时再用本类所在的类加载器，
 * 这样 Jasper 按类名加载模型类和资源时也能找到框架一侧的类。
 */
public class ContextFinder extends ClassLoader {

	public ContextFinder(ClassLoader parent) {
		super(parent);
	}

	protected Class findClass(String name) throws ClassNotFoundException {
		return ContextFinder.class.getClassLoader().loadClass(name);
	}

	protected URL findResource(String name) {
		return ContextFinder.class.getClassLoader().getResource(name);
	}
}
