/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A drop-down list.
 */
public interface Combo extends JControl {
	String getBacktomodelvalue();
	void setBacktomodelvalue(String value);
	String getDisplay();
	void setDisplay(String value);
	String getEnumparam();
	void setEnumparam(String value);
	String getModelsource();
	void setModelsource(String value);
	String getUnderly();
	void setUnderly(String value);
	Boolean getReadonly();
	void setReadonly(Boolean value);
	Integer getSize();
	void setSize(Integer value);
	Integer getVisibleitemcount();
	void setVisibleitemcount(Integer value);
	JEnum getEnum();
	void setEnum(JEnum value);
}
