/*
 * Keeps one process-wide map from editor ID to a menu action definition; register replaces any
 * earlier entry for that ID, and get returns null for unknown IDs.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import java.util.HashMap;
import java.util.Map;

/**
 * MenuActionDefine注册类
 */
public class MenuActionDefineRegister{
	private static final Map actionDefines = new HashMap();

	public synchronized static void register(String editorId,Object menuActionDefine){
		actionDefines.put(editorId, menuActionDefine);
	}

	public synchronized static Object get(String editorId){
		return actionDefines.get(editorId);
	}

}
