/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Textarea;

public class TextareaImpl extends JControlImpl implements Textarea {
	public String getDefaultvalue() {
		return (String) get("defaultvalue");
	}

	public void setDefaultvalue(String value) {
		set("defaultvalue", value);
	}

	public String getPattern() {
		return (String) get("pattern");
	}

	public void setPattern(String value) {
		set("pattern", value);
	}
}
