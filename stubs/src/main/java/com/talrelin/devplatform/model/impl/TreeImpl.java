/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Direction;
import com.talrelin.devplatform.model.Tree;

public class TreeImpl extends JWidgetImpl implements Tree {
	public String getPropertyname() {
		return (String) get("propertyname");
	}

	public void setPropertyname(String value) {
		set("propertyname", value);
	}

	public String getTreefacade() {
		return (String) get("treefacade");
	}

	public void setTreefacade(String value) {
		set("treefacade", value);
	}

	public Boolean getShowcheckbox() {
		return (Boolean) get("showcheckbox");
	}

	public void setShowcheckbox(Boolean value) {
		set("showcheckbox", value);
	}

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

	public Direction getDoubleclick() {
		return (Direction) get("doubleclick");
	}

	public void setDoubleclick(Direction value) {
		set("doubleclick", value);
	}

	public Direction getOnclick() {
		return (Direction) get("onclick");
	}

	public void setOnclick(Direction value) {
		set("onclick", value);
	}
}
