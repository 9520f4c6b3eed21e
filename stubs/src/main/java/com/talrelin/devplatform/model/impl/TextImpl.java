/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JEnum;
import com.talrelin.devplatform.model.Metadata;
import com.talrelin.devplatform.model.Text;

public class TextImpl extends JControlImpl implements Text {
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

	public JEnum getRefenum() {
		return (JEnum) get("refenum");
	}

	public void setRefenum(JEnum value) {
		set("refenum", value);
	}

	public Metadata getRefmetadata() {
		return (Metadata) get("refmetadata");
	}

	public void setRefmetadata(Metadata value) {
		set("refmetadata", value);
	}
}
