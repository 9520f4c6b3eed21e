/*
 * Tree display adapter whose color and font lookups return null for every element, leaving the
 * tree viewer's own settings in effect; the remaining behaviour comes from JafAbstructTreeFacade.
 */
package com.talrelin.jaf.rcp.control.tree;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * 默认的树组件显示适配器：颜色和字体沿用树控件本身的设置。
 */
public class TreeFacade extends JafAbstructTreeFacade {

	public TreeFacade(TreeViewer treeViewer) {
		super(treeViewer);
	}

	/** null 表示使用树控件的前景色 */
	public Color getForeground(Object element) {
		return null;
	}

	/** null 表示使用树控件的背景色 */
	public Color getBackground(Object element) {
		return null;
	}

	/** null 表示使用树控件的字体 */
	public Font getFont(Object element) {
		return null;
	}
}
