/*
 * Stand-in for the screen designer's helper that names the classes generated for model objects;
 * the designer's code cannot be had. Only the two methods 003_ui calls.
 */
package com.talrelin.devplatform.emf.generate.utils;

import com.talrelin.devplatform.model.JProperty;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIComponent;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

/**
 * Works out package and class names for model objects from the system they belong to.
 */
public class EMFObjectHelper {

	/**
	 * Package of the generated classes of one layer (for example "client"): the value of the
	 * system property named key, or else the system's ename; then the module's ename when the
	 * object is a UI component with a module; then the layer. Lower case, for example
	 * "tax.bill.client".
	 */
	public static String findRefPackage(EObject eObject, String key, String layer) {
		JSystem system = findSystem(eObject);
		String base = system == null ? "" : system.getEname();
		if (system != null) {
			for (Iterator iterator = system.getJproperties().iterator(); iterator.hasNext();) {
				JProperty property = (JProperty) iterator.next();
				if (key.equals(property.getKey()) && property.getValue() != null
						&& property.getValue().trim().length() > 0) {
					base = property.getValue().trim();
				}
			}
		}
		StringBuffer pkg = new StringBuffer(base);
		if (eObject instanceof JUIComponent && ((JUIComponent) eObject).getRefModule() != null) {
			pkg.append('.').append(((JUIComponent) eObject).getRefModule().getEname());
		}
		pkg.append('.').append(layer);
		return pkg.toString().toLowerCase();
	}

	/**
	 * Class of a validator, processor or enumeration definition that has no fullpath: the package
	 * findRefPackage gives for the layer named as its class (key "&lt;class&gt;.package"), then its
	 * ename with a capital first letter. For example UiProcessor "audit" in system "Tax" gives
	 * "tax.uiprocessor.Audit".
	 */
	public static String getResourceClassName(EObject eObject) {
		String className = eObject.eClass().getName();
		String ename = (String) eObject.eGet(eObject.eClass().getEStructuralFeature("ename"));
		String pkg = findRefPackage(eObject, className + ".package", className);
		if (ename == null || ename.length() == 0) {
			return pkg;
		}
		return pkg + "." + ename.substring(0, 1).toUpperCase() + ename.substring(1);
	}

	private static JSystem findSystem(EObject eObject) {
		if (eObject.eResource() == null || eObject.eResource().getResourceSet() == null) {
			return null;
		}
		for (Iterator iterator = eObject.eResource().getResourceSet().getAllContents(); iterator.hasNext();) {
			Object next = iterator.next();
			if (next instanceof JSystem) {
				return (JSystem) next;
			}
		}
		return null;
	}
}
