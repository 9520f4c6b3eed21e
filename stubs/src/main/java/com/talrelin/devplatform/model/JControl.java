/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;

/**
 * An input widget: styles, validators, required and editable.
 */
public interface JControl extends JWidget {
	Boolean getRequired();
	void setRequired(Boolean value);
	Boolean getEditable();
	void setEditable(Boolean value);
	LabelStyle getLabelStyle();
	void setLabelStyle(LabelStyle value);
	ComponentStyle getComponentStyle();
	void setComponentStyle(ComponentStyle value);
	EList<Validator> getWidgetvalidators();
}
