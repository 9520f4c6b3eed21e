/*
 * A process-wide map from editor id to Director, guarded by synchronized methods; registering an
 * id again replaces the earlier Director, and get returns null for unknown ids.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.Director;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理控制器 需建立一个静态全局对象，保存所有的Director对象
 */
public class DirectorRegister {
	private final static Map directors = new HashMap();

	public static synchronized void register(Director director, String editorId) {
		directors.put(editorId, director);
	}

	public static synchronized Director get(String key) {
		return (Director) directors.get(key);
	}
}
