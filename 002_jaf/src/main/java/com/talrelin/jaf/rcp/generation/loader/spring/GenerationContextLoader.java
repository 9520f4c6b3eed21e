/*
 * Lazily builds and caches a Spring ApplicationContext from an injected list of classpath XML file
 * names. setSpringFileList supplies the names. The first getContext call builds the context, and
 * later calls return the cached one. destroyContext closes the context and clears the field, so
 * the next getContext call builds it again.
 */
package com.talrelin.jaf.rcp.generation.loader.spring;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 生成的Context装入类
 * 
 */
public class GenerationContextLoader {

	private static Log _logger = LogFactory
			.getLog(GenerationContextLoader.class);

	// 装入的Context
	private ApplicationContext context = null;

	// 装入的Spring文件列表, List 中存放文件名(如果是相对路径,就必须相对于classpath路径,也就是在classes目录下的路径)
	List springFileList;

	public void destroyContext() {

		if (context != null) {
			((AbstractApplicationContext) context).destroy();
			context = null;
		}

	}

	public ApplicationContext getContext() {

		if (context == null) {

			// An unset or empty list fails with a RuntimeException before any context is built.
			// Each element is cast to String, so the list may hold only file names.
			if (springFileList == null || springFileList.size() == 0) {
				_logger.error("装载配置文件为空 ");
				throw new RuntimeException("装载配置文件为空");
			}

			String[] files = new String[springFileList.size()];
			for (int i = 0; i < springFileList.size(); i++) {
				files[i] = (String) springFileList.get(i);
				_logger.info("装载配置文件 " + i + " " + files[i]);
			}
			context = new ClassPathXmlApplicationContext(files);
		}

		return context;

	}

	public void setSpringFileList(List springFileList) {
		this.springFileList = springFileList;
	}

}
