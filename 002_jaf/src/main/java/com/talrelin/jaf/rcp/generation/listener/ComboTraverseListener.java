/*
 * Lets Shift+Return move focus back from a Combo, and lets Enter move forward only when the combo
 * text is empty or blank.
 */
package com.talrelin.jaf.rcp.generation.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Combo;

public class ComboTraverseListener implements TraverseListener {
	private Combo combo;

	public void keyTraversed(TraverseEvent e) {
    	// The listener must be attached to a Combo, or this cast throws ClassCastException.
    	combo = (Combo) e.getSource();
    	if (e.detail == SWT.TRAVERSE_RETURN && (e.stateMask & SWT.SHIFT) != 0) {
        	e.detail = SWT.TRAVERSE_TAB_PREVIOUS;
        } else if (e.keyCode == SWT.CR
              || e.keyCode == SWT.KEYPAD_CR) {  //输入回车
        	String text = combo.getText();
            // Non-blank text leaves detail unchanged, so Enter keeps its normal meaning for a
            // filled combo.
            if (text == null || "".equals(text.trim())) {
            	e.detail = SWT.TRAVERSE_TAB_NEXT;
            }
        }
    }
}
