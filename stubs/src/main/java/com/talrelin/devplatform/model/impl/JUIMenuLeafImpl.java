/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.JUIMenuLeaf;
import com.talrelin.devplatform.model.Permission;

public class JUIMenuLeafImpl extends ModelObjectImpl implements JUIMenuLeaf {
	public String getId() {
		return (String) get("id");
	}

	public void setId(String value) {
		set("id", value);
	}

	public String getText() {
		return (String) get("text");
	}

	public void setText(String value) {
		set("text", value);
	}

	public String getFunctioncode() {
		return (String) get("functioncode");
	}

	public void setFunctioncode(String value) {
		set("functioncode", value);
	}

	public String getImage() {
		return (String) get("image");
	}

	public void setImage(String value) {
		set("image", value);
	}

	public String getAccelerate() {
		return (String) get("accelerate");
	}

	public void setAccelerate(String value) {
		set("accelerate", value);
	}

	public String getClassname() {
		return (String) get("classname");
	}

	public void setClassname(String value) {
		set("classname", value);
	}

	public String getType() {
		return (String) get("type");
	}

	public void setType(String value) {
		set("type", value);
	}

	public String getUiComponentid() {
		return (String) get("uiComponentid");
	}

	public void setUiComponentid(String value) {
		set("uiComponentid", value);
	}

	public Boolean getCheckable() {
		return (Boolean) get("checkable");
	}

	public void setCheckable(Boolean value) {
		set("checkable", value);
	}

	public Boolean getShowontoolbar() {
		return (Boolean) get("showontoolbar");
	}

	public void setShowontoolbar(Boolean value) {
		set("showontoolbar", value);
	}

	public Permission getRefPermission() {
		return (Permission) get("refPermission");
	}

	public void setRefPermission(Permission value) {
		set("refPermission", value);
	}

	public JUIComponent getUiComponent() {
		return (JUIComponent) get("uiComponent");
	}

	public void setUiComponent(JUIComponent value) {
		set("uiComponent", value);
	}
}
