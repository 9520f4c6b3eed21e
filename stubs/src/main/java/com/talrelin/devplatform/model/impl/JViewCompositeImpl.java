/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JButtonArea;
import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JViewComposite;
import org.eclipse.emf.common.util.EList;

public class JViewCompositeImpl extends ModelObjectImpl implements JViewComposite {
	public String getId() {
		return (String) get("id");
	}

	@SuppressWarnings("unchecked")
	public EList<JContentArea> getContentArea() {
		return (EList<JContentArea>) get("contentArea");
	}

	public JButtonArea getButtonArea() {
		return (JButtonArea) get("buttonArea");
	}
}
