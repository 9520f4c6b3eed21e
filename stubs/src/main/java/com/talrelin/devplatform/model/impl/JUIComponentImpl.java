/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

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

	public String getName() {
		return (String) get("name");
	}

	public String getEname() {
		return (String) get("ename");
	}

	public String getClassname() {
		return (String) get("classname");
	}

	public String getGlobaltype() {
		return (String) get("globaltype");
	}

	public String getImage() {
		return (String) get("image");
	}

	public EObject getModel() {
		return (EObject) get("model");
	}

	public PageNodes getPagenodes() {
		return (PageNodes) get("pagenodes");
	}

	public JModule getRefModule() {
		return (JModule) get("refModule");
	}

	@SuppressWarnings("unchecked")
	public EList<UiProcessor> getRefuiprocessors() {
		return (EList<UiProcessor>) get("refuiprocessors");
	}
}
