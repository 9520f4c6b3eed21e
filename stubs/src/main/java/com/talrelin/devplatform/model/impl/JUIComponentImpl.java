/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.DirectionNodes;
import com.talrelin.devplatform.model.JModule;
import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.PageNodes;
import com.talrelin.devplatform.model.UiProcessor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class JUIComponentImpl extends ModelObjectImpl implements JUIComponent {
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

	public String getEname() {
		return (String) get("ename");
	}

	public void setEname(String value) {
		set("ename", value);
	}

	public String getClassname() {
		return (String) get("classname");
	}

	public void setClassname(String value) {
		set("classname", value);
	}

	public String getGlobaltype() {
		return (String) get("globaltype");
	}

	public void setGlobaltype(String value) {
		set("globaltype", value);
	}

	public String getImage() {
		return (String) get("image");
	}

	public void setImage(String value) {
		set("image", value);
	}

	public EObject getModel() {
		return (EObject) get("model");
	}

	public void setModel(EObject value) {
		set("model", value);
	}

	public PageNodes getPagenodes() {
		return (PageNodes) get("pagenodes");
	}

	public void setPagenodes(PageNodes value) {
		set("pagenodes", value);
	}

	public DirectionNodes getDirectionnodes() {
		return (DirectionNodes) get("directionnodes");
	}

	public void setDirectionnodes(DirectionNodes value) {
		set("directionnodes", value);
	}

	public JModule getRefModule() {
		return (JModule) get("refModule");
	}

	public void setRefModule(JModule value) {
		set("refModule", value);
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
