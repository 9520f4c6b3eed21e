/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;

/**
 * A database field type: type and length/precision ("min-max" or "length,precise").
 */
public interface Metadata extends EObject {
	String getLenprecise();
	Enumerator getType();
}
