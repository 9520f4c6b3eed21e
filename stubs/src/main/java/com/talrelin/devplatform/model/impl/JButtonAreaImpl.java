/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Button;
import com.talrelin.devplatform.model.JButtonArea;
import org.eclipse.emf.common.util.EList;

public class JButtonAreaImpl extends ModelObjectImpl implements JButtonArea {
	public String getId() {
		return (String) get("id");
	}

	public String getName() {
		return (String) get("name");
	}

	public Integer getRowheighthint() {
		return (Integer) get("rowheighthint");
	}

	public Integer getRowspacing() {
		return (Integer) get("rowspacing");
	}

	public Integer getRowwidthhint() {
		return (Integer) get("rowwidthhint");
	}

	public Integer getWidth() {
		return (Integer) get("width");
	}

	@SuppressWarnings("unchecked")
	public EList<Button> getButtons() {
		return (EList<Button>) get("buttons");
	}
}
