/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A table column.
 */
public interface Column extends EObject {
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getBinding();
	void setBinding(String value);
	String getCaption();
	void setCaption(String value);
	String getDisplaymap();
	void setDisplaymap(String value);
	String getDisplaypattern();
	void setDisplaypattern(String value);
	String getEditortype();
	void setEditortype(String value);
	String getEnumparam();
	void setEnumparam(String value);
	String getSorter();
	void setSorter(String value);
	String getSortrule();
	void setSortrule(String value);
	Boolean getEditable();
	void setEditable(Boolean value);
	Integer getFractiondigits();
	void setFractiondigits(Integer value);
	JEnum getEnum();
	void setEnum(JEnum value);
}
