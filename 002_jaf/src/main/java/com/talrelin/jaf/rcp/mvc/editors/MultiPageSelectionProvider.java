/*
 * Answers selection requests for a multi-page editor by forwarding each one to the selection
 * provider of whichever nested editor is active at the time of the call. Nothing is cached, so
 * after a page switch the next call already goes to the new page's provider.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * 多页签编辑器的选择提供者：选择取自当前页签中嵌套的编辑器，页签是普通控件时为空选择。
 */
class MultiPageSelectionProvider implements ISelectionProvider {

	private MultiPageEditorPart multiPageEditor;

	public MultiPageSelectionProvider(MultiPageEditorPart multiPageEditor) {
		this.multiPageEditor = multiPageEditor;
	}

	/** 页签切换不发出选择事件，不登记监听 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public ISelection getSelection() {
		ISelectionProvider provider = getActiveProvider();
		if (provider != null) {
			return provider.getSelection();
		}
		// No active nested editor, no site, or a site without a provider all give the shared empty
		// selection rather than null.
		return StructuredSelection.EMPTY;
	}

	public void setSelection(ISelection selection) {
		ISelectionProvider provider = getActiveProvider();
		// With no active provider the requested selection is dropped without any error.
		if (provider != null) {
			provider.setSelection(selection);
		}
	}

	private ISelectionProvider getActiveProvider() {
		IEditorPart editor = multiPageEditor.getActiveEditor();
		// The site is checked as well as the editor, so a null site gives null here instead of a
		// NullPointerException.
		if (editor != null && editor.getSite() != null) {
			return editor.getSite().getSelectionProvider();
		}
		return null;
	}
}
