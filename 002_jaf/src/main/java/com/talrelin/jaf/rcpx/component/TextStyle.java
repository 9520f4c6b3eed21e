/*
 * Style class for text controls whose style method ignores its arguments and always returns null.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Control;

/**
 * 文本框样式*
 */
public class TextStyle implements IComponentStyle {

	public Control style(Control control, ControlMetaData metadata) {
		return null;
	}

}
