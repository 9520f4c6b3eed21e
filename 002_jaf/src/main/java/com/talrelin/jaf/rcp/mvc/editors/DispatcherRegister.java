/*
 * A process-wide dispatcher map keyed by each dispatcher's class name, so a second dispatcher of
 * the same class replaces the first; registering null throws NullPointerException.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.IDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理控制器 需建立一个静态全局对象，保存所有的IDispatcher对象
 */
public class DispatcherRegister {
	private final static Map dispatchers = new HashMap();

	public static synchronized void register(IDispatcher dispatcher) {
		dispatchers.put(dispatcher.getClass().getName(), dispatcher);
	}

	public static synchronized IDispatcher get(String key) {
		return (IDispatcher) dispatchers.get(key);
	}
}
