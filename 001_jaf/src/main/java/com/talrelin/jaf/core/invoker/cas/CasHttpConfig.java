/*
 * Adds to HttpConfig the logout URL that CasDelegate.logout posts to.
 */
package com.talrelin.jaf.core.invoker.cas;

import com.talrelin.jaf.core.invoker.http.HttpConfig;

public class CasHttpConfig extends HttpConfig{
	String logoutURL;

	public String getLogoutURL() {
		return logoutURL;
	}

	public void setLogoutURL(String logoutURL) {
		this.logoutURL = logoutURL;
	}
	
}
