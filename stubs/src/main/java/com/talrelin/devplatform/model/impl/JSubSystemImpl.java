/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JModule;
import com.talrelin.devplatform.model.JSubSystem;
import com.talrelin.devplatform.model.UiProcessor;
import org.eclipse.emf.common.util.EList;

public class JSubSystemImpl extends ModelObjectImpl implements JSubSystem {
	public String getId() {
		return (String) get("id");
	}

	public String getEname() {
		return (String) get("ename");
	}

	@SuppressWarnings("unchecked")
	public EList<JModule> getRefModules() {
		return (EList<JModule>) get("refModules");
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
