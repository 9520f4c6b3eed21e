/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Button;
import com.talrelin.devplatform.model.Direction;
import com.talrelin.devplatform.model.FontStyle;

public class ButtonImpl extends JWidgetImpl implements Button {
	public String getAction() {
		return (String) get("action");
	}

	public void setAction(String value) {
		set("action", value);
	}

	public String getLayout() {
		return (String) get("layout");
	}

	public void setLayout(String value) {
		set("layout", value);
	}

	public Integer getButtonheighthint() {
		return (Integer) get("buttonheighthint");
	}

	public void setButtonheighthint(Integer value) {
		set("buttonheighthint", value);
	}

	public Integer getButtonwidthhint() {
		return (Integer) get("buttonwidthhint");
	}

	public void setButtonwidthhint(Integer value) {
		set("buttonwidthhint", value);
	}

	public Boolean getCheckrequired() {
		return (Boolean) get("checkrequired");
	}

	public void setCheckrequired(Boolean value) {
		set("checkrequired", value);
	}

	public Direction getDirection() {
		return (Direction) get("direction");
	}

	public void setDirection(Direction value) {
		set("direction", value);
	}

	public FontStyle getFontstyle() {
		return (FontStyle) get("fontstyle");
	}

	public void setFontstyle(FontStyle value) {
		set("fontstyle", value);
	}
}
