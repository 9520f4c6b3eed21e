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
	String getName();
	String getBinding();
	String getCaption();
	String getDisplaymap();
	String getDisplaypattern();
	String getEditortype();
	String getEnumparam();
	String getSorter();
	String getSortrule();
	Boolean getEditable();
	Integer getFractiondigits();
	JEnum getEnum();
}
