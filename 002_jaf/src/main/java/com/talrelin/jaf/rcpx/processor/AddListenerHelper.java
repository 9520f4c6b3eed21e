/*
 * Walks a composite's widget tree once and attaches ArrowTraverseListener instances according to
 * each control's type. It only adds listeners and never checks for existing ones, so calling it
 * twice on the same tree gives each control a second listener.
 */
package com.talrelin.jaf.rcpx.processor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * 给容器中的输入控件加上方向键、回车切换焦点的监听。
 */
public class AddListenerHelper {

	private AddListenerHelper() {
	}

	/**
	 * 逐层遍历子控件：单行文本框和按钮用上下方向键和回车切换焦点；下拉框的方向键用来选项，只用回车切换；
	 * 多行文本框、表格和树的方向键和回车有自己的用途，不加监听。
	 */
	public static void setArrowKeyTraversable(Composite composite) {
		// Only the children that exist now are visited; controls created after this call get no
		// listener.
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			Control child = children[i];
			if (child instanceof Text) {
				if ((child.getStyle() & SWT.MULTI) == 0) {
					child.addTraverseListener(new ArrowTraverseListener());
				}
			} else if (child instanceof Combo || child instanceof CCombo) {
				child.addTraverseListener(new ArrowTraverseListener(false, false));
			} else if (child instanceof Button) {
				child.addTraverseListener(new ArrowTraverseListener());
			} else if (child instanceof Composite && !(child instanceof Table) && !(child instanceof Tree)) {
				setArrowKeyTraversable((Composite) child);
			}
		}
	}
}
