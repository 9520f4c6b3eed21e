/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JReport;
import com.talrelin.devplatform.model.JWidget;
import org.eclipse.emf.common.util.EList;

public class JContentAreaImpl extends ModelObjectImpl implements JContentArea {
	public String getId() {
		return (String) get("id");
	}

	public String getName() {
		return (String) get("name");
	}

	public String getBinding() {
		return (String) get("binding");
	}

	public String getGrouptitle() {
		return (String) get("grouptitle");
	}

	public Boolean getEnable() {
		return (Boolean) get("enable");
	}

	public Boolean getVisible() {
		return (Boolean) get("visible");
	}

	public Boolean getScrolled() {
		return (Boolean) get("scrolled");
	}

	public Integer getColumnnum() {
		return (Integer) get("columnnum");
	}

	public Integer getHorizontalspan() {
		return (Integer) get("horizontalspan");
	}

	public Integer getVerticalspan() {
		return (Integer) get("verticalspan");
	}

	public Integer getMarginheight() {
		return (Integer) get("marginheight");
	}

	public Integer getMarginwidth() {
		return (Integer) get("marginwidth");
	}

	public JReport getJreportref() {
		return (JReport) get("jreportref");
	}

	@SuppressWarnings("unchecked")
	public EList<JWidget> getWidgetRefs() {
		return (EList<JWidget>) get("widgetRefs");
	}
}
