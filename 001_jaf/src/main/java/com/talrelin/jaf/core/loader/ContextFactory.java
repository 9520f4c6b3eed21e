/*
 * Serves one Spring ApplicationContext per holder: either a single shared ClassLoaderContextData,
 * or, when multiAppInOneJvm is on, one holder per class-loader key kept in a map. On the first
 * getApplicationContext, loadContext reads a bootstrap XML (config/ContextLoader.xml by default)
 * and takes the file list from its applicationContextLoader bean. It then closes that bootstrap
 * context and builds the real context from the list. In outside mode it instead uses a context
 * given through setApplicationContext. destroyContext and refreshApplicationContext tear the
 * internal context down so the next request loads it again. Set the file and type before the first
 * get, since loading happens once per holder.
 */
package com.talrelin.jaf.core.loader;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 多个应用运行在同一个jvm时，需要执行setMultiAppInOneJvm(true)方法，按classLoader区分ContextData
 */
public class ContextFactory {
	private static Log _logger = LogFactory.getLog(ApplicationContextLoader.class);

	public static final String CONTEXT_LOADER = "applicationContextLoader";

	public static String CONTEXT_TYPE_INTERNAL = "CONTEXT_TYPE_INTERNAL";

	public static String CONTEXT_TYPE_OUTSIDE = "CONTEXT_TYPE_OUTSIDE";

	public static final String CONTEXT_FILE = "config/ContextLoader.xml";

	/**
	 * Built during class initialisation, so the single-app holder exists before any call and keeps
	 * the key computed then.
	 */
	public final static ClassLoaderContextData singleApp = new ClassLoaderContextData(
			getClassLoaderContextDataKey());

	/**
	 * 一个jvm运行多应用标记 缺省为false，若为true时，以后每个加载本类的ClassLoader跑到Map作用域中去判断是否已经加载。
	 */
	private static boolean multiAppInOneJvm = false;
	/**
	 * the Map key is classloader
	 */
	private static HashMap classLoaderContextDataMap = new HashMap();
	/**
	 * Guards the map and the load inside getApplicationContext.
	 */
	private static Object objectLock = new Object();

	private static String getClassLoaderContextDataKey() {
		ClassLoader cl = null;
        cl = ContextFactory.class.getClassLoader();
		// The key is the class loader's toString, so two loaders with equal toString values share
		// one holder.
		return cl.toString();
	}

	private static ClassLoaderContextData getClassLoaderContextData() {
		// Only multi-app mode consults the map; otherwise the fixed singleApp holder is returned.
		if (multiAppInOneJvm) {
			String key = getClassLoaderContextDataKey();
			synchronized (objectLock) {
				ClassLoaderContextData classLoaderContextData = (ClassLoaderContextData) classLoaderContextDataMap
						.get(key);
				// The first lookup for a key creates and stores an empty holder, so later lookups
				// return that same object.
				if (classLoaderContextData == null) {
					_logger.info(new StringBuffer("Create ContextData for ClassLoader:")
							.append(key).toString());
					classLoaderContextData = new ClassLoaderContextData(key);
					classLoaderContextDataMap.put(key, classLoaderContextData);
				}
				return classLoaderContextData;
			}
		} else {
			return singleApp;
		}
	}

	private static void setClassLoaderContextData(
			ClassLoaderContextData classLoaderContextData) {
		// In single-app mode nothing is stored, since callers change singleApp in place.
		if (multiAppInOneJvm) {
			synchronized (objectLock) {
				classLoaderContextDataMap.put(getClassLoaderContextDataKey(),
						classLoaderContextData);
			}
		}
	}

	/**
	 * 装载相应配置文件
	 */
	private static ClassLoaderContextData loadContext() {
		ClassLoaderContextData classLoaderContextData = getClassLoaderContextData();
		if (CONTEXT_TYPE_INTERNAL
				.equals(classLoaderContextData.getContextType())) { // 表示由contextLoader来管理Context
			// With no file set, falls back to the default bootstrap path and stores it, so later
			// loads reuse it.
			if (classLoaderContextData.getContextFile() == null) {
				_logger.info(new StringBuffer("未设置Context装载文件，【")
						.append(classLoaderContextData.getClassLoader()).append(
								"】使用缺省文件：").append(CONTEXT_FILE).toString());
				classLoaderContextData.setContextFile(CONTEXT_FILE);
			} else {
				_logger.info(new StringBuffer("Context装载文件【")
						.append(classLoaderContextData.getClassLoader())
						.append("】：").append(
								classLoaderContextData.getContextFile())
						.toString());
			}

			ApplicationContext loaderContex = new ClassPathXmlApplicationContext(
					classLoaderContextData.getContextFile());

			ApplicationContextLoader loader = (ApplicationContextLoader) loaderContex
					.getBean(CONTEXT_LOADER);

			// The bootstrap context is closed before throwing so it is not left open.
			if (loader.fileList == null || loader.fileList.size() == 0) {
				_logger.error("装载配置文件为空 ");
				((AbstractApplicationContext) loaderContex).close();
				throw new RuntimeException("装载配置文件为空");
			}

			String[] files = new String[loader.fileList.size()];
			for (int i = 0; i < loader.fileList.size(); i++) {
				files[i] = (String) loader.fileList.get(i);
				_logger.info(new StringBuffer("装载配置文件 ").append(i).append(" ")
						.append(files[i]).toString());
			}
			((AbstractApplicationContext) loaderContex).close();
			// The bootstrap context was needed only for the list and is already closed. If this
			// construction throws, isInit stays false and the next get tries again.
			classLoaderContextData
					.setContext(new ClassPathXmlApplicationContext(files));
			classLoaderContextData.setInit(true);
			_logger.info(new StringBuffer("【").append(
					classLoaderContextData.getClassLoader()).append("】装载配置文件完成")
					.toString());
		} else if (CONTEXT_TYPE_OUTSIDE.equals(classLoaderContextData
				.getContextType())) { // 表示由外部设置context
			// A missing incoming context leaves isInit false and returns null.
			// getApplicationContext ignores that return value and then returns the null context.
			if (classLoaderContextData.getInComingContext() == null) {

				_logger.error(new StringBuffer("【").append(
						classLoaderContextData.getClassLoader()).append("】外部Context未设置")
						.toString());
				return null;
			} else {
				classLoaderContextData.setInit(true);
			}
		}
		setClassLoaderContextData(classLoaderContextData);
		return classLoaderContextData;

	}

	public static void refreshApplicationContext() {
		_logger.debug("Refresh Application Context");
		// Destroy runs first so the following get finds isInit false and reloads.
		destroyContext();
		getApplicationContext();
	}

	public static void destroyContext() {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		_logger.info(new StringBuffer("【")
				.append(contextData.getClassLoader()).append(
						"】Refresh Application Context").toString());

		// Only an internal context is destroyed. An outside context set through
		// setApplicationContext is left alone, and isInit stays true.
		if (contextData.getContext() != null) {
			if (contextData.getContext() != null) {
				((AbstractApplicationContext) contextData.getContext())
						.destroy();
			} else {
				try {
					contextData.getContext().publishEvent(
							new ContextClosedEvent(contextData.getContext()));
				} catch (Exception ex) {
					_logger
							.error(
									"context.publishEvent(new ContextClosedEvent(context)) Error ",
									ex);
				}
			}

			contextData.setContext(null);
			// Clearing isInit makes the next getApplicationContext load again.
			contextData.setInit(false);
			setClassLoaderContextData(contextData);
		}
	}

	/**
	 * 外部获得ApplicationContext
	 */
	public static ApplicationContext getApplicationContext() {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		// Unlocked check first, then a recheck under objectLock, so only one thread at a time runs
		// loadContext for this holder.
		if (!contextData.isInit()) {
			synchronized (objectLock) {
				if (!contextData.isInit()) {
					loadContext();
				}
			}
		}
		// A contextType matching neither constant logs an error and returns null.
		if (CONTEXT_TYPE_INTERNAL.equals(contextData.getContextType())) {
			return contextData.getContext();
		} else if (CONTEXT_TYPE_OUTSIDE.equals(contextData.getContextType())) {
			return contextData.getInComingContext();
		} else {
			_logger
					.error("contextType设置错误，请检查配置文件或程序。");
			return null;
		}
	}

	/**
	 * 在InteranlContext情况下设置配置文件
	 */
	public static void setContextFile(String contextFile) {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		contextData.setContextFile(contextFile);
		setClassLoaderContextData(contextData);
	}

	public static String getContextFile(String contextFile) {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		return contextData.getContextFile();
	}

	/**
	 * 在OUTSIDE模式下使用
	 * 
	 * @param ac
	 *            设置外部Context
	 */
	public static void setApplicationContext(ApplicationContext ac) {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		contextData.setInComingContext(ac);
		// Marking init true stops getApplicationContext from loading. That method returns this
		// context only when contextType is CONTEXT_TYPE_OUTSIDE.
		contextData.setInit(true);
		setClassLoaderContextData(contextData);
	}

	public static void setContextType(String contextType) {
		ClassLoaderContextData contextData = getClassLoaderContextData();
		contextData.setContextType(contextType);
		setClassLoaderContextData(contextData);
	}

	/**
	 * 获得服务（Bean）
	 */
	public static Object getBeanFromApplicationContext(String beanID) {
		// Throws NullPointerException when getApplicationContext returns null, for example in
		// outside mode with no context set.
		return getApplicationContext().getBean(beanID);
	}

	public static boolean isMultiAppInOneJvm() {
		return multiAppInOneJvm;
	}

	public static void setMultiAppInOneJvm(boolean multiAppInOneJvm) {
		// Changing the mode after use changes which holder later calls see: singleApp in one mode,
		// map entries in the other.
		ContextFactory.multiAppInOneJvm = multiAppInOneJvm;
	}
}
