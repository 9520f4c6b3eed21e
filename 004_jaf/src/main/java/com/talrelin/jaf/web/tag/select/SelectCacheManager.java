/*
 * Resolves ISelect implementations from their class names and caches the option lists they return.
 * Instances are created by reflection and kept in a static map. Lists are stored in a map chosen
 * by the PageContext scope constant that getCacheScope returns. Every method is synchronized on
 * the class, so the shared maps are only touched one caller at a time.
 */
package com.talrelin.jaf.web.tag.select;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.web.support.TagException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelectCacheManager {
	
	final static String SESSION_SELECT_DATA_MAP = "session_select_data_map";
	
	Log _logger = LogFactory.getLog(selectCacheManagerClass == null ? (selectCacheManagerClass = loadClass("com.talrelin.jaf.web.tag.select.SelectCacheManager")) : selectCacheManagerClass);
	
	/**
	 * Holds one instance for each class name for the life of the class. The implementation
	 * therefore needs a public no-argument constructor.
	 */
	static Map iSelectMap = new HashMap();
	/**
	 * Application-scope cache shared by all users. The list loaded with the first caller's login
	 * info is returned to every later caller.
	 */
	static Map dataMap = new HashMap();
	
	public synchronized static ISelect getISelect(String id) {
		ISelect target = (ISelect) iSelectMap.get(id);
		if(target == null) {
			try {
				target = (ISelect) Class.forName(id).newInstance();
				iSelectMap.put(id, target);
			} catch (InstantiationException e) {
				throw new TagException(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				throw new TagException(e.getMessage(), e);
			} catch (ClassNotFoundException e) {
				throw new TagException(e.getMessage(), e);
			}
		}
		if(target == null) {
			return null;
		} 
		return target;
	}
	
	public synchronized static List getData(PageContext pageContext, String id, ILoginInfo info){
		ISelect select = getISelect(id);
		Map map = null;
		// Session scope keeps a per-session map under SESSION_SELECT_DATA_MAP, creating it on
		// first use.
		if(select.getCacheScope() == PageContext.APPLICATION_SCOPE) {
			map = dataMap;
		} else if(select.getCacheScope() == PageContext.SESSION_SCOPE) {
			map = (Map) pageContext.getAttribute(SESSION_SELECT_DATA_MAP,PageContext.SESSION_SCOPE);
			if(map == null) {
				map = new HashMap();
				pageContext.setAttribute(SESSION_SELECT_DATA_MAP,map,PageContext.SESSION_SCOPE);
			}
		} else if(select.getCacheScope() == PageContext.REQUEST_SCOPE || select.getCacheScope() == PageContext.PAGE_SCOPE) {
			// Request and page scope use a new map on every call, so getData on the ISelect runs
			// each time and nothing is kept.
			map = new HashMap();
		} 
		// Only non-null lists count as cached. If a data source returns null, it is asked again on
		// the next call.
		if(map.get(id)!=null) {
			return (List) map.get(id);
		} else {
			List data = select.getData(info);
			map.put(id, data);
			return data;
		}
	}
	
	/**
	 * Drops every session-scoped list for this session; the next getData call reloads them.
	 */
	public synchronized static void invalidateSessionCache(HttpSession session){
		session.removeAttribute(SESSION_SELECT_DATA_MAP);
		System.gc();
	}
	
	/**
	 * Clears both the ISelect instances and the application-scope lists, so the next call
	 * re-instantiates and reloads them.
	 */
	public synchronized static void invalidateApplicationCache(){
		iSelectMap.clear();
		dataMap.clear();
		System.gc();
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
	static Class selectCacheManagerClass;
}
