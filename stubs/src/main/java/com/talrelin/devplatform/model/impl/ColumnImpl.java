/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Column;
import com.talrelin.devplatform.model.JEnum;

public class ColumnImpl extends ModelObjectImpl implements Column {
	public String getId() {
		return (String) get("id");
	}

	public void setId(String value) {
		set("id", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getBinding() {
		return (String) get("binding");
	}

	public void setBinding(String value) {
		set("binding", value);
	}

	public String getCaption() {
		return (String) get("caption");
	}

	public void setCaption(String value) {
		set("caption", value);
	}

	public String getDisplaymap() {
		return (String) get("displaymap");
	}

	public void setDisplaymap(String value) {
		set("displaymap", value);
	}

	public String getDisplaypattern() {
		return (String) get("displaypattern");
	}

	public void setDisplaypattern(String value) {
		set("displaypattern", value);
	}

	public String getEditortype() {
		return (String) get("editortype");
	}

	public void setEditortype(String value) {
		set("editortype", value);
	}

	public String getEnumparam() {
		return (String) get("enumparam");
	}

	public void setEnumparam(String value) {
		set("enumparam", value);
	}

	public String getSorter() {
		return (String) get("sorter");
	}

	public void setSorter(String value) {
		set("sorter", value);
	}

	public String getSortrule() {
		return (String) get("sortrule");
	}

	public void setSortrule(String value) {
		set("sortrule", value);
	}

	public Boolean getEditable() {
		return (Boolean) get("editable");
	}

	public void setEditable(Boolean value) {
		set("editable", value);
	}

	public Integer getFractiondigits() {
		return (Integer) get("fractiondigits");
	}

	public void setFractiondigits(Integer value) {
		set("fractiondigits", value);
	}

	public JEnum getEnum() {
		return (JEnum) get("enum");
	}

	public void setEnum(JEnum value) {
		set("enum", value);
	}
}
