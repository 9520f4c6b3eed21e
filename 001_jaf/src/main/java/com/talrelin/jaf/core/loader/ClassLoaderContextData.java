/*
 * Mutable holder of one class loader's context state: which bootstrap XML to read, an internally
 * built context or one supplied from outside, which of the two applies, and whether loading has
 * finished. ContextFactory reads and updates it; the class itself does no locking.
 */
package com.talrelin.jaf.core.loader;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ClassLoaderContextData {
	public String contextFile = null;
	private ClassPathXmlApplicationContext context = null;
	/**
	 * Set true once a context is available; ContextFactory.getApplicationContext loads only while
	 * this is false.
	 */
	private boolean isInit = false; // 是否已经初始化
	private ApplicationContext inComingContext = null;
	/**
	 * Defaults to internal mode, so a new holder builds its own context unless setContextType
	 * switches it.
	 */
	private String contextType = ContextFactory.CONTEXT_TYPE_INTERNAL;
	/**
	 * String form of the class loader, used as the map key and in log messages.
	 */
	private String classLoader = null;

	public ClassLoaderContextData(String classLoader) {
		this.classLoader = classLoader;
	}

	public String getContextFile() {
		return contextFile;
	}

	public void setContextFile(String contextFile) {
		this.contextFile = contextFile;
	}

	public ClassPathXmlApplicationContext getContext() {
		return context;
	}

	public void setContext(ClassPathXmlApplicationContext context) {
		this.context = context;
	}

	public ApplicationContext getInComingContext() {
		return inComingContext;
	}

	public void setInComingContext(ApplicationContext inComingContext) {
		this.inComingContext = inComingContext;
	}

	public String getContextType() {
		return contextType;
	}

	public void setContextType(String contextType) {
		this.contextType = contextType;
	}

	public String getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(String classLoader) {
		this.classLoader = classLoader;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}
}
