package com.talrelin.jaf.rcpx.processor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

public class ArrowTraverseListener implements TraverseListener {
	private boolean blnArrowUp;

	private boolean blnArrowDown;

	/**
	 * Both Up and Down arrows move focus.
	 */
	public ArrowTraverseListener() {
		blnArrowUp = true;
		blnArrowDown = true;
	}

	public ArrowTraverseListener(boolean blnArrowUp, boolean blnArrowDown) {
		this.blnArrowUp = blnArrowUp;
		this.blnArrowDown = blnArrowDown;
	}

	public void keyTraversed(TraverseEvent event) {
		switch (event.detail) {
		// Return becomes a tab step: Shift+Return goes back and plain Return goes forward. This is
		// skipped when only the opposite arrow direction is enabled.
		case SWT.TRAVERSE_RETURN:
			if ((event.stateMask & SWT.SHIFT) != 0) { //shift + return
				if (!blnArrowUp && blnArrowDown) { // Down enable, should ignore this event
					// ignore this traverse request
				} else {
					event.detail = SWT.TRAVERSE_TAB_PREVIOUS;
				}
			}else{ //return
				if (blnArrowUp && !blnArrowDown) {// Up enable, should ignore this event
					// ignore this traverse request
				} else {
					event.detail = SWT.TRAVERSE_TAB_NEXT;
				}
			}
			
			
			break;
		default:
			break;
		}
		
		// Runs after the first switch. For a Return key press it allows the tab step chosen by the
		// first switch.
		switch (event.keyCode) {
		case SWT.CR:
			if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
				event.doit = true;
			}
			break;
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
		default:
			break;
		}
	}
}
