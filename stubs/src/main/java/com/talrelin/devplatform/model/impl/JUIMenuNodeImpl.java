/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JUIMenuLeaf;
import com.talrelin.devplatform.model.JUIMenuNode;
import org.eclipse.emf.common.util.EList;

public class JUIMenuNodeImpl extends ModelObjectImpl implements JUIMenuNode {
	public String getId() {
		return (String) get("id");
	}

	public String getText() {
		return (String) get("text");
	}

	public String getFunctioncode() {
		return (String) get("functioncode");
	}

	public String getImage() {
		return (String) get("image");
	}

	@SuppressWarnings("unchecked")
	public EList<JUIMenuNode> getNodes() {
		return (EList<JUIMenuNode>) get("nodes");
	}

	@SuppressWarnings("unchecked")
	public EList<JUIMenuLeaf> getLeafs() {
		return (EList<JUIMenuLeaf>) get("leafs");
	}
}
