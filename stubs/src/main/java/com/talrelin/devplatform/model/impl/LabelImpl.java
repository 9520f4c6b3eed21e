/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.FontStyle;
import com.talrelin.devplatform.model.Label;

public class LabelImpl extends JWidgetImpl implements Label {
	public Integer getHeight() {
		return (Integer) get("height");
	}

	public void setHeight(Integer value) {
		set("height", value);
	}

	public Integer getWidth() {
		return (Integer) get("width");
	}

	public void setWidth(Integer value) {
		set("width", value);
	}

	public Integer getHorizontalspan() {
		return (Integer) get("horizontalspan");
	}

	public void setHorizontalspan(Integer value) {
		set("horizontalspan", value);
	}

	public Integer getVerticalspan() {
		return (Integer) get("verticalspan");
	}

	public void setVerticalspan(Integer value) {
		set("verticalspan", value);
	}

	public FontStyle getFontstyle() {
		return (FontStyle) get("fontstyle");
	}

	public void setFontstyle(FontStyle value) {
		set("fontstyle", value);
	}
}
