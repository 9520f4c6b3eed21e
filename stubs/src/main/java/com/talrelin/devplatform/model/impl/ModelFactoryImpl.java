/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.ComponentStyle;
import com.talrelin.devplatform.model.FontStyle;
import com.talrelin.devplatform.model.LabelStyle;
import com.talrelin.devplatform.model.ModelFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the implementation class named after the EClass: "Text" gives a TextImpl.
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {

	public EObject create(EClass eClass) {
		try {
			return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
					.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier", e);
		}
	}

	public FontStyle createFontStyle() {
		return new FontStyleImpl();
	}

	public LabelStyle createLabelStyle() {
		return new LabelStyleImpl();
	}

	public ComponentStyle createComponentStyle() {
		return new ComponentStyleImpl();
	}
}
