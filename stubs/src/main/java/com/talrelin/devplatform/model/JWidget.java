/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of every widget that a content area holds.
 */
public interface JWidget extends EObject {
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getCaption();
	void setCaption(String value);
	String getBinding();
	void setBinding(String value);
	Boolean getEnable();
	void setEnable(Boolean value);
	Boolean getVisible();
	void setVisible(Boolean value);
	Integer getOrdernum();
	void setOrdernum(Integer value);
	JWidget getWidgetref();
	void setWidgetref(JWidget value);
}
