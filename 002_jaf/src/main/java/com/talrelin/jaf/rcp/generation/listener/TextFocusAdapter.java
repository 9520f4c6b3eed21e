/*
 * Selects the whole content of a Text widget when it gains focus, so typing replaces the old
 * value. Other control types are ignored.
 */
package com.talrelin.jaf.rcp.generation.listener;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextFocusAdapter extends FocusAdapter {

    /**
     * 文本框获得焦点时全选其内容
     * @see org.eclipse.swt.events.FocusAdapter#focusGained(org.eclipse.swt.events.FocusEvent)
     */
    public void focusGained(FocusEvent event) {
    	Control control = (Control)event.getSource();
    	if (control instanceof Text) {
	    	Text text = (Text)control;
	    	text.selectAll();
    	}
    }
}
