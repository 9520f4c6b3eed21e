/*
 * Perspective factory whose layout only makes the editor area visible; ID names it as the
 * workbench's initial perspective.
 */
package com.talrelin.jaf.rcp.application;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * 唯一的透视图：只有编辑区
 */
public class JAFPerspective implements IPerspectiveFactory {

	public static final String ID = "com.talrelin.jaf.rcp.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
