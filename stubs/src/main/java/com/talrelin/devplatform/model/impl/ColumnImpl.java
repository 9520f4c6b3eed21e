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

	public String getName() {
		return (String) get("name");
	}

	public String getBinding() {
		return (String) get("binding");
	}

	public String getCaption() {
		return (String) get("caption");
	}

	public String getDisplaymap() {
		return (String) get("displaymap");
	}

	public String getDisplaypattern() {
		return (String) get("displaypattern");
	}

	public String getEditortype() {
		return (String) get("editortype");
	}

	public String getEnumparam() {
		return (String) get("enumparam");
	}

	public String getSorter() {
		return (String) get("sorter");
	}

	public String getSortrule() {
		return (String) get("sortrule");
	}

	public Boolean getEditable() {
		return (Boolean) get("editable");
	}

	public Integer getFractiondigits() {
		return (Integer) get("fractiondigits");
	}

	public JEnum getEnum() {
		return (JEnum) get("enum");
	}
}
