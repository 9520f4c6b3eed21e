/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.ModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Base of every model object. Its EClass is the one named as the class without "Impl", and the
 * feature values are kept by EMF's dynamic storage; the typed getters and setters of the
 * subclasses read and write them by feature name, so containment, proxies and XMI loading work
 * as in generated code. Only the widgets have setters: 003 copies their properties through
 * commons-beanutils.
 */
public class ModelObjectImpl extends DynamicEObjectImpl {

	public ModelObjectImpl() {
		super();
		String name = getClass().getSimpleName();
		eSetClass((EClass) ModelPackage.eINSTANCE.getEClassifier(name.substring(0, name.length() - "Impl".length())));
	}

	protected Object get(String featureName) {
		return eGet(eClass().getEStructuralFeature(featureName));
	}

	protected void set(String featureName, Object value) {
		eSet(eClass().getEStructuralFeature(featureName), value);
	}
}
