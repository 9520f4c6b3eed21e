/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JUIMenu;
import com.talrelin.devplatform.model.JUIMenuLeaf;
import com.talrelin.devplatform.model.JUIMenuNode;
import org.eclipse.emf.common.util.EList;

public class JUIMenuImpl extends ModelObjectImpl implements JUIMenu {
	public String getId() {
		return (String) get("id");
	}

	public String getName() {
		return (String) get("name");
	}

	public String getDirection() {
		return (String) get("direction");
	}

	public String getGolbalimage() {
		return (String) get("golbalimage");
	}

	@SuppressWarnings("unchecked")
	public EList<JUIMenuNode> getNodes() {
		return (EList<JUIMenuNode>) get("nodes");
	}

	@SuppressWarnings("unchecked")
	public EList<JUIMenuLeaf> getMenuleaf() {
		return (EList<JUIMenuLeaf>) get("menuleaf");
	}
}
