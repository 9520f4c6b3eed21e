/*
 * Static entry point that hands out beans from the generated Spring context. getContext loads the
 * bootstrap file named by CONTEXT_FILE, looks up the loader bean named LOADER_NAME and returns the
 * context that loader builds. getCompsite caches that context in a static field and serves beans
 * from it.
 */
package com.talrelin.jaf.rcp.generation.loader.spring;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 生成的工厂类,把处理Spring的装入通过该类封装
 * 
 * 
 */
public class GenerationFactory {

	private static Log _logger = LogFactory.getLog(GenerationFactory.class);

	private static ApplicationContext context = null;

	// 加载器在Spring中的Bean名称
	public static String LOADER_NAME = "generationContextLoader";

	// 是否打开Debug模式，在Debug 模式下，Context 始终保持最新的
	public static boolean debug = false;

	// 指向Context 文件的名称
	public static String CONTEXT_FILE = "generation/GenerationLoader.xml";

	/**
	 * 根据组件名称得到具体的组件
	 * 
	 * @param compsiteName 组件名称
	 * @return 组件
	 */
	public static synchronized Object getCompsite(String compsiteName) {

		if (context == null)
			context = getContext();
		else {
			// In debug mode every call after the first builds a fresh context and closes the
			// previous one. Edited configuration is then picked up, at the cost of a full reload
			// on each lookup.
			if (debug) {
				_logger.debug("重新加载Context");
				ApplicationContext old = context;
				context = getContext();
				if (old instanceof ConfigurableApplicationContext)
					((ConfigurableApplicationContext) old).close();
			}
		}

		return context.getBean(compsiteName);

	}

	/**
	 * 得到Context
	 * 
	 * @return 加载器装入的Context
	 */
	public static ApplicationContext getContext() {

		// 得到加载的Context
		ApplicationContext ac = new ClassPathXmlApplicationContext(
				CONTEXT_FILE);

		// 得到加载器
		GenerationContextLoader gcl = (GenerationContextLoader) ac
				.getBean(LOADER_NAME);

		return gcl.getContext();

	}

}
