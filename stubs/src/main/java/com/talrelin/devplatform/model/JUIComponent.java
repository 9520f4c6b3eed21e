/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A UI component (one screen): its pages, directions and module.
 */
public interface JUIComponent extends EObject {
	String getId();
	String getName();
	String getEname();
	String getClassname();
	String getGlobaltype();
	String getImage();
	EObject getModel();
	PageNodes getPagenodes();
	JModule getRefModule();
	EList<UiProcessor> getRefuiprocessors();
}
