/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Combo;
import com.talrelin.devplatform.model.JEnum;

public class ComboImpl extends JControlImpl implements Combo {
	public String getBacktomodelvalue() {
		return (String) get("backtomodelvalue");
	}

	public void setBacktomodelvalue(String value) {
		set("backtomodelvalue", value);
	}

	public String getDisplay() {
		return (String) get("display");
	}

	public void setDisplay(String value) {
		set("display", value);
	}

	public String getEnumparam() {
		return (String) get("enumparam");
	}

	public void setEnumparam(String value) {
		set("enumparam", value);
	}

	public String getModelsource() {
		return (String) get("modelsource");
	}

	public void setModelsource(String value) {
		set("modelsource", value);
	}

	public String getUnderly() {
		return (String) get("underly");
	}

	public void setUnderly(String value) {
		set("underly", value);
	}

	public Boolean getReadonly() {
		return (Boolean) get("readonly");
	}

	public void setReadonly(Boolean value) {
		set("readonly", value);
	}

	public Integer getSize() {
		return (Integer) get("size");
	}

	public void setSize(Integer value) {
		set("size", value);
	}

	public Integer getVisibleitemcount() {
		return (Integer) get("visibleitemcount");
	}

	public void setVisibleitemcount(Integer value) {
		set("visibleitemcount", value);
	}

	public JEnum getEnum() {
		return (JEnum) get("enum");
	}

	public void setEnum(JEnum value) {
		set("enum", value);
	}
}
