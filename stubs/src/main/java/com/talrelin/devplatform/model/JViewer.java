/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A view of a page: content areas and a button area.
 */
public interface JViewer extends EObject {
	String getId();
	String getName();
	String getDirect();
	String getGenarateprocessorname();
	String getGmetadataprocessorname();
	String getPath();
	String getTemplate();
	String getType();
	Boolean getIsdefault();
	EList<JContentArea> getContentArea();
	JButtonArea getButtonArea();
	EList<UiProcessor> getRefuiprocessors();
}
