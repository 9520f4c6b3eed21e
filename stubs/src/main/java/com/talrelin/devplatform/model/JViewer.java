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
	void setId(String value);
	String getName();
	void setName(String value);
	String getDirect();
	void setDirect(String value);
	String getGenarateprocessorname();
	void setGenarateprocessorname(String value);
	String getGmetadataprocessorname();
	void setGmetadataprocessorname(String value);
	String getPath();
	void setPath(String value);
	String getTemplate();
	void setTemplate(String value);
	String getType();
	void setType(String value);
	Boolean getIsdefault();
	void setIsdefault(Boolean value);
	EList<JContentArea> getContentArea();
	JButtonArea getButtonArea();
	void setButtonArea(JButtonArea value);
	EList<UiProcessor> getRefuiprocessors();
}
