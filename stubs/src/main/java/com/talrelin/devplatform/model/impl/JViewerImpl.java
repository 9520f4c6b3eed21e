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

	public String getName() {
		return (String) get("name");
	}

	public String getDirect() {
		return (String) get("direct");
	}

	public String getGenarateprocessorname() {
		return (String) get("genarateprocessorname");
	}

	public String getGmetadataprocessorname() {
		return (String) get("gmetadataprocessorname");
	}

	public String getPath() {
		return (String) get("path");
	}

	public String getTemplate() {
		return (String) get("template");
	}

	public String getType() {
		return (String) get("type");
	}

	public Boolean getIsdefault() {
		return (Boolean) get("isdefault");
	}

	@SuppressWarnings("unchecked")
	public EList<JContentArea> getContentArea() {
		return (EList<JContentArea>) get("contentArea");
	}

	public JButtonArea getButtonArea() {
		return (JButtonArea) get("buttonArea");
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
