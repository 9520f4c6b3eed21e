/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A menu item; uiComponent is the screen it opens.
 */
public interface JUIMenuLeaf extends EObject {
	String getId();
	void setId(String value);
	String getText();
	void setText(String value);
	String getFunctioncode();
	void setFunctioncode(String value);
	String getImage();
	void setImage(String value);
	String getAccelerate();
	void setAccelerate(String value);
	String getClassname();
	void setClassname(String value);
	String getType();
	void setType(String value);
	String getUiComponentid();
	void setUiComponentid(String value);
	Boolean getCheckable();
	void setCheckable(Boolean value);
	Boolean getShowontoolbar();
	void setShowontoolbar(Boolean value);
	Permission getRefPermission();
	void setRefPermission(Permission value);
	JUIComponent getUiComponent();
	void setUiComponent(JUIComponent value);
}
