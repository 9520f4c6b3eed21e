/*
 * Turns off SSL and session use on the injected config after the superclass initialisation, and
 * only when a config was set.
 */
package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;

/**
 * Http浏览器的服务调用器，不采用加密方式.
 * 
 */
public class HttpServiceInvokerNoSecure extends AbstractHttpServiceInvoker implements IServiceInvoker {

	/**
	 * 类初始化时，不采用安全策略和session.
	 */
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if (config != null) {
			this.config.setSecure(false);
			this.config.setSession(false);
		}
	}
}
