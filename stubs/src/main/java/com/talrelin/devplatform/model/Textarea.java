/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A multi-line text field.
 */
public interface Textarea extends JControl {
	String getDefaultvalue();
	void setDefaultvalue(String value);
	String getPattern();
	void setPattern(String value);
}
