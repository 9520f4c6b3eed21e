/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JButtonArea;
import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.devplatform.model.UiProcessor;
import org.eclipse.emf.common.util.EList;

public class JViewerImpl extends ModelObjectImpl implements JViewer {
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

	public String getDirect() {
		return (String) get("direct");
	}

	public void setDirect(String value) {
		set("direct", value);
	}

	public String getGenarateprocessorname() {
		return (String) get("genarateprocessorname");
	}

	public void setGenarateprocessorname(String value) {
		set("genarateprocessorname", value);
	}

	public String getGmetadataprocessorname() {
		return (String) get("gmetadataprocessorname");
	}

	public void setGmetadataprocessorname(String value) {
		set("gmetadataprocessorname", value);
	}

	public String getPath() {
		return (String) get("path");
	}

	public void setPath(String value) {
		set("path", value);
	}

	public String getTemplate() {
		return (String) get("template");
	}

	public void setTemplate(String value) {
		set("template", value);
	}

	public String getType() {
		return (String) get("type");
	}

	public void setType(String value) {
		set("type", value);
	}

	public Boolean getIsdefault() {
		return (Boolean) get("isdefault");
	}

	public void setIsdefault(Boolean value) {
		set("isdefault", value);
	}

	@SuppressWarnings("unchecked")
	public EList<JContentArea> getContentArea() {
		return (EList<JContentArea>) get("contentArea");
	}

	public JButtonArea getButtonArea() {
		return (JButtonArea) get("buttonArea");
	}

	public void setButtonArea(JButtonArea value) {
		set("buttonArea", value);
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
