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
	String getText();
	String getFunctioncode();
	String getImage();
	String getAccelerate();
	String getClassname();
	String getType();
	String getUiComponentid();
	Boolean getCheckable();
	Boolean getShowontoolbar();
	Permission getRefPermission();
	JUIComponent getUiComponent();
}
