/*
 * A process-wide map from editor id to editor part, guarded by synchronized methods; registering
 * an id again replaces the earlier editor, and unknown ids give null.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IEditorPart;

/**
 * 管理编辑器 需建立一个静态全局对象，保存所有的Editor对象
 */
public class EditorRegister {
	private final static Map editors = new HashMap();

	public static synchronized void register(String editorId, IEditorPart editor) {
		editors.put(editorId, editor);
	}

	public static synchronized IEditorPart get(String editorId) {
		return (IEditorPart) editors.get(editorId);
	}
}
