/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.GlobalValue;
import com.talrelin.devplatform.model.JProperty;
import com.talrelin.devplatform.model.JSubSystem;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIMenu;
import com.talrelin.devplatform.model.UiProcessor;
import org.eclipse.emf.common.util.EList;

public class JSystemImpl extends ModelObjectImpl implements JSystem {
	public String getEname() {
		return (String) get("ename");
	}

	public Integer getColumnnum() {
		return (Integer) get("columnnum");
	}

	public GlobalValue getGlobalvalue() {
		return (GlobalValue) get("globalvalue");
	}

	@SuppressWarnings("unchecked")
	public EList<JProperty> getJproperties() {
		return (EList<JProperty>) get("jproperties");
	}

	@SuppressWarnings("unchecked")
	public EList<JUIMenu> getMenu() {
		return (EList<JUIMenu>) get("menu");
	}

	@SuppressWarnings("unchecked")
	public EList<JSubSystem> getRefSubSystems() {
		return (EList<JSubSystem>) get("refSubSystems");
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
