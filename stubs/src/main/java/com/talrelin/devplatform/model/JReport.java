/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A report shown in a content area.
 */
public interface JReport extends JWidget {
	String getParammap();
	void setParammap(String value);
	String getReportpath();
	void setReportpath(String value);
	Integer getHeight();
	void setHeight(Integer value);
	Integer getWidth();
	void setWidth(Integer value);
}
