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

	public String getText() {
		return (String) get("text");
	}

	public String getFunctioncode() {
		return (String) get("functioncode");
	}

	public String getImage() {
		return (String) get("image");
	}

	public String getAccelerate() {
		return (String) get("accelerate");
	}

	public String getClassname() {
		return (String) get("classname");
	}

	public String getType() {
		return (String) get("type");
	}

	public String getUiComponentid() {
		return (String) get("uiComponentid");
	}

	public Boolean getCheckable() {
		return (Boolean) get("checkable");
	}

	public Boolean getShowontoolbar() {
		return (Boolean) get("showontoolbar");
	}

	public Permission getRefPermission() {
		return (Permission) get("refPermission");
	}

	public JUIComponent getUiComponent() {
		return (JUIComponent) get("uiComponent");
	}
}
