/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.ComponentStyle;
import com.talrelin.devplatform.model.JControl;
import com.talrelin.devplatform.model.LabelStyle;
import com.talrelin.devplatform.model.Validator;
import org.eclipse.emf.common.util.EList;

public class JControlImpl extends JWidgetImpl implements JControl {
	public Boolean getRequired() {
		return (Boolean) get("required");
	}

	public void setRequired(Boolean value) {
		set("required", value);
	}

	public Boolean getEditable() {
		return (Boolean) get("editable");
	}

	public void setEditable(Boolean value) {
		set("editable", value);
	}

	public LabelStyle getLabelStyle() {
		return (LabelStyle) get("labelStyle");
	}

	public void setLabelStyle(LabelStyle value) {
		set("labelStyle", value);
	}

	public ComponentStyle getComponentStyle() {
		return (ComponentStyle) get("componentStyle");
	}

	public void setComponentStyle(ComponentStyle value) {
		set("componentStyle", value);
	}

	@SuppressWarnings("unchecked")
	public EList<Validator> getWidgetvalidators() {
		return (EList<Validator>) get("widgetvalidators");
	}
}
