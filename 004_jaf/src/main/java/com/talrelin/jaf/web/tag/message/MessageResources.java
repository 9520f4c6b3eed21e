/*
 * Bean wrapping one Properties of messages; it starts empty, and the setter replaces it with the
 * injected instance exactly as given.
 */
package com.talrelin.jaf.web.tag.message;

import java.util.Properties;

/**
 * MessageTag所用的消息资源，在Spring中配置为messageResources bean。
 * 消息可直接写在配置中，也可由PropertiesFactoryBean从属性文件读取后注入。
 */
public class MessageResources {

	private Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
