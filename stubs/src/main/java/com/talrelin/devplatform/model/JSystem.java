/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The system: global defaults, properties, menus and subsystems.
 */
public interface JSystem extends EObject {
	String getEname();
	Integer getColumnnum();
	GlobalValue getGlobalvalue();
	EList<JProperty> getJproperties();
	EList<JUIMenu> getMenu();
	EList<JSubSystem> getRefSubSystems();
	EList<UiProcessor> getRefuiprocessors();
}
