/*
 * Turns Return and the up and down arrows into tab traversal for a control, with the two flags
 * choosing which arrows move focus and how Return behaves.
 */
package com.talrelin.jaf.rcp.generation.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * 响应回车键和上下箭头键，
 * 根据blnArrowUp和blnArrowDown决定焦点切换到上一个或下一个组件
 */
public class ArrowTraverseListener implements TraverseListener {
	private boolean blnArrowUp;

	private boolean blnArrowDown;

	public ArrowTraverseListener(boolean blnArrowUp, boolean blnArrowDown) {
		this.blnArrowUp = blnArrowUp;
		this.blnArrowDown = blnArrowDown;
	}

	/**
	 * Shift+Return goes to the previous control unless only down is enabled. Plain Return goes to
	 * the next unless only up is enabled. Example with (true, false): Shift+Return moves back and
	 * plain Return is left untouched.
	 */
	public void keyTraversed(TraverseEvent event) {
		switch (event.detail) {
			case SWT.TRAVERSE_RETURN:
				if ((event.stateMask & SWT.SHIFT) != 0) {
					if (blnArrowUp || !blnArrowDown) {
						event.detail = SWT.TRAVERSE_TAB_PREVIOUS;
					}
				} else {
					if (!blnArrowUp || blnArrowDown) {
						event.detail = SWT.TRAVERSE_TAB_NEXT;
					}
				}
				break;
		}

		// Arrow handling runs after the Return step. It sets doit so the traversal actually
		// happens.
		switch (event.keyCode) {
			case SWT.ARROW_UP:
				if (blnArrowUp) {
					event.detail = SWT.TRAVERSE_TAB_PREVIOUS;
					event.doit = true;
				}
				break;
			case SWT.ARROW_DOWN:
				if (blnArrowDown) {
					event.detail = SWT.TRAVERSE_TAB_NEXT;
					event.doit = true;
				}
				break;
		}
	}
}
