/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.List;

public class ListImpl extends JControlImpl implements List {
	public String getBacktomodelvalue() {
		return (String) get("backtomodelvalue");
	}

	public void setBacktomodelvalue(String value) {
		set("backtomodelvalue", value);
	}

	public String getModelsource() {
		return (String) get("modelsource");
	}

	public void setModelsource(String value) {
		set("modelsource", value);
	}

	public Boolean getReadonly() {
		return (Boolean) get("readonly");
	}

	public void setReadonly(Boolean value) {
		set("readonly", value);
	}
}
