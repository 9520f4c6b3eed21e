/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.FontStyle;

public class FontStyleImpl extends ModelObjectImpl implements FontStyle {
	public String getBackgroundcolor() {
		return (String) get("backgroundcolor");
	}

	public String getBackgroundimagepath() {
		return (String) get("backgroundimagepath");
	}

	public String getFontheight() {
		return (String) get("fontheight");
	}

	public String getFontname() {
		return (String) get("fontname");
	}

	public String getFontstyle() {
		return (String) get("fontstyle");
	}

	public String getForegroundcolor() {
		return (String) get("foregroundcolor");
	}
}
