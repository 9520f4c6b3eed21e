/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A sub-menu.
 */
public interface JUIMenuNode extends EObject {
	String getId();
	String getText();
	String getFunctioncode();
	String getImage();
	EList<JUIMenuNode> getNodes();
	EList<JUIMenuLeaf> getLeafs();
}
