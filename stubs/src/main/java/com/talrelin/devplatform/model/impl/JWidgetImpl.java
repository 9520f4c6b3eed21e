/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JWidget;

public class JWidgetImpl extends ModelObjectImpl implements JWidget {
	public String getId() {
		return (String) get("id");
	}

	public void setId(String value) {
		set("id", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getCaption() {
		return (String) get("caption");
	}

	public void setCaption(String value) {
		set("caption", value);
	}

	public String getBinding() {
		return (String) get("binding");
	}

	public void setBinding(String value) {
		set("binding", value);
	}

	public Boolean getEnable() {
		return (Boolean) get("enable");
	}

	public void setEnable(Boolean value) {
		set("enable", value);
	}

	public Boolean getVisible() {
		return (Boolean) get("visible");
	}

	public void setVisible(Boolean value) {
		set("visible", value);
	}

	public Integer getOrdernum() {
		return (Integer) get("ordernum");
	}

	public void setOrdernum(Integer value) {
		set("ordernum", value);
	}

	public JWidget getWidgetref() {
		return (JWidget) get("widgetref");
	}

	public void setWidgetref(JWidget value) {
		set("widgetref", value);
	}
}
