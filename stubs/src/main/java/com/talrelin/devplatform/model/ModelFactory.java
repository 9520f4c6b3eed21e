/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates model objects; create(EClass) serves every class of the model.
 */
public interface ModelFactory extends EFactory {
	ModelFactory eINSTANCE = (ModelFactory) ModelPackage.eINSTANCE.getEFactoryInstance();

	FontStyle createFontStyle();

	LabelStyle createLabelStyle();

	ComponentStyle createComponentStyle();
}
