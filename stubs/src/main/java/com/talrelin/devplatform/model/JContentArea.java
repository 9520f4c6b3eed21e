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
	String getName();
	String getBinding();
	String getGrouptitle();
	Boolean getEnable();
	Boolean getVisible();
	Boolean getScrolled();
	Integer getColumnnum();
	Integer getHorizontalspan();
	Integer getVerticalspan();
	Integer getMarginheight();
	Integer getMarginwidth();
	JReport getJreportref();
	EList<JWidget> getWidgetRefs();
}
