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

	public void setId(String value) {
		set("id", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getBinding() {
		return (String) get("binding");
	}

	public void setBinding(String value) {
		set("binding", value);
	}

	public String getGrouptitle() {
		return (String) get("grouptitle");
	}

	public void setGrouptitle(String value) {
		set("grouptitle", value);
	}

	public Boolean getEnable() {
		return (Boolean) get("enable");
	}

	public void setEnable(Boolean value) {
		set("enable", value);
	}

	public Boolean getVisible() {
		return (Boolean) get("visible");
	}

	public void setVisible(Boolean value) {
		set("visible", value);
	}

	public Boolean getScrolled() {
		return (Boolean) get("scrolled");
	}

	public void setScrolled(Boolean value) {
		set("scrolled", value);
	}

	public Integer getColumnnum() {
		return (Integer) get("columnnum");
	}

	public void setColumnnum(Integer value) {
		set("columnnum", value);
	}

	public Integer getHorizontalspan() {
		return (Integer) get("horizontalspan");
	}

	public void setHorizontalspan(Integer value) {
		set("horizontalspan", value);
	}

	public Integer getVerticalspan() {
		return (Integer) get("verticalspan");
	}

	public void setVerticalspan(Integer value) {
		set("verticalspan", value);
	}

	public Integer getMarginheight() {
		return (Integer) get("marginheight");
	}

	public void setMarginheight(Integer value) {
		set("marginheight", value);
	}

	public Integer getMarginwidth() {
		return (Integer) get("marginwidth");
	}

	public void setMarginwidth(Integer value) {
		set("marginwidth", value);
	}

	public JReport getJreportref() {
		return (JReport) get("jreportref");
	}

	public void setJreportref(JReport value) {
		set("jreportref", value);
	}

	@SuppressWarnings("unchecked")
	public EList<JWidget> getWidgetRefs() {
		return (EList<JWidget>) get("widgetRefs");
	}
}
