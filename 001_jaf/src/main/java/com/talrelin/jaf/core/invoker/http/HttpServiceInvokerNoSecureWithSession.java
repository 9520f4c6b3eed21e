/*
 * Runs the base HTTP invoker setup, then forces its config to non-secure with session enabled,
 * leaving a null config untouched.
 */
package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;

public class HttpServiceInvokerNoSecureWithSession extends AbstractHttpServiceInvoker implements IServiceInvoker {

	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if (this.config != null) {
			config.setSecure(false);
			config.setSession(true);
		}
	}

}
