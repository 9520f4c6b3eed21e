package com.talrelin.jaf.eis.cache;

import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.web.ServletCacheAdministrator;

/**
 * OSCache的Servlet缓存. scope is PageContext.APPLICATION_SCOPE (4) or SESSION_SCOPE (3): one cache
 * for the application or one per session. properties may be null (oscache.properties or the
 * OSCache defaults are used then).
 */
public class ServletOscache implements ICache {

	private Cache cache;

	public ServletOscache(ServletContext context, HttpServletRequest request,
			int scope, Properties properties) {
		cache = ServletCacheAdministrator.getInstance(context, properties).getCache(request, scope);
	}

	public Object get(String key) {
		try {
			return cache.getFromCache(key);
		} catch (NeedsRefreshException e) {
			// not cached: release the update lock OSCache takes for the caller
			cache.cancelUpdate(key);
			return null;
		}
	}

	public void put(String key, Object value) {
		cache.putInCache(key, value);
	}
}
