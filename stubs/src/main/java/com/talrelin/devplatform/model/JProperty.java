/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A key/value property of the system.
 */
public interface JProperty extends EObject {
	String getKey();
	String getValue();
}
