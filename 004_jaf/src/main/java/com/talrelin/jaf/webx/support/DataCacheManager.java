/*
 * Reads and writes objects in a servlet-backed cache chosen by an integer scope id, skipping scope
 * 2 entirely.
 */
package com.talrelin.jaf.webx.support;

import com.talrelin.jaf.eis.cache.ICache;
import com.talrelin.jaf.eis.cache.ServletOscache;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.servlet.http.HttpServletRequest;

public class DataCacheManager {
	final static String WEBX_SESSION_SELECT_DATA_MAP = "webx_session_select_data_map";
	
	static Map iSelectMap = new HashMap();

	// Scope 2 is not cached here.
	public static Object findDomainObject(ExternalContext context,
			int scopeId, String key) {
		if (scopeId == 2) {
			return null;
		}else{
			HttpServletRequest request = (HttpServletRequest) context.getRequest();
			// A new ServletOscache is built on every call from the session's servlet context, the
			// request and the scope id; getSession(true) creates a session if none exists.
			ICache cache = new ServletOscache(request.getSession(true)
					.getServletContext(), request, scopeId, null);
			return cache.get(key);
		}
	}
	
	public static void setDomainObject(ExternalContext context,
			int scopeId, String key,Object value) {
		// Writes to scope 2 are silently dropped, matching findDomainObject returning null.
		if (scopeId == 2) {
			return ;
		}else{
			HttpServletRequest request = (HttpServletRequest) context.getRequest();
			ICache cache = new ServletOscache(request.getSession(true)
					.getServletContext(), request, scopeId, null);
			cache.put(key,value);
		}
	}
}
