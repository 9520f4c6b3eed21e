/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JReport;

public class JReportImpl extends JWidgetImpl implements JReport {
	public String getParammap() {
		return (String) get("parammap");
	}

	public void setParammap(String value) {
		set("parammap", value);
	}

	public String getReportpath() {
		return (String) get("reportpath");
	}

	public void setReportpath(String value) {
		set("reportpath", value);
	}

	public Integer getHeight() {
		return (Integer) get("height");
	}

	public void setHeight(Integer value) {
		set("height", value);
	}

	public Integer getWidth() {
		return (Integer) get("width");
	}

	public void setWidth(Integer value) {
		set("width", value);
	}
}
