/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * An enumeration definition; fullpath names its factory class.
 */
public interface JEnum extends EObject {
	String getId();
	void setId(String value);
	String getEname();
	void setEname(String value);
	String getFullpath();
	void setFullpath(String value);
}
