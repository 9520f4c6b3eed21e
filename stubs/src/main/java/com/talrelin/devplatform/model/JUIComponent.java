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
	void setId(String value);
	String getName();
	void setName(String value);
	String getEname();
	void setEname(String value);
	String getClassname();
	void setClassname(String value);
	String getGlobaltype();
	void setGlobaltype(String value);
	String getImage();
	void setImage(String value);
	EObject getModel();
	void setModel(EObject value);
	PageNodes getPagenodes();
	void setPagenodes(PageNodes value);
	DirectionNodes getDirectionnodes();
	void setDirectionnodes(DirectionNodes value);
	JModule getRefModule();
	void setRefModule(JModule value);
	EList<UiProcessor> getRefuiprocessors();
}
