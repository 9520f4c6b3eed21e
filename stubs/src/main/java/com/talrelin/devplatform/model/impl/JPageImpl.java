/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JPage;
import com.talrelin.devplatform.model.JViewer;
import org.eclipse.emf.common.util.EList;

public class JPageImpl extends ModelObjectImpl implements JPage {
	public String getId() {
		return (String) get("id");
	}

	public String getName() {
		return (String) get("name");
	}

	public String getFunctioncode() {
		return (String) get("functioncode");
	}

	public String getImage() {
		return (String) get("image");
	}

	@SuppressWarnings("unchecked")
	public EList<JViewer> getViews() {
		return (EList<JViewer>) get("views");
	}
}
