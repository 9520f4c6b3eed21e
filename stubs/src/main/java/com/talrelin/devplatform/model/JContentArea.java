/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A group of widgets in a view.
 */
public interface JContentArea extends EObject {
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getBinding();
	void setBinding(String value);
	String getGrouptitle();
	void setGrouptitle(String value);
	Boolean getEnable();
	void setEnable(Boolean value);
	Boolean getVisible();
	void setVisible(Boolean value);
	Boolean getScrolled();
	void setScrolled(Boolean value);
	Integer getColumnnum();
	void setColumnnum(Integer value);
	Integer getHorizontalspan();
	void setHorizontalspan(Integer value);
	Integer getVerticalspan();
	void setVerticalspan(Integer value);
	Integer getMarginheight();
	void setMarginheight(Integer value);
	Integer getMarginwidth();
	void setMarginwidth(Integer value);
	JReport getJreportref();
	void setJreportref(JReport value);
	EList<JWidget> getWidgetRefs();
}
