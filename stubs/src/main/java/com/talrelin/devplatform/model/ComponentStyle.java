/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * Style of a widget's input part; its sizes are named as the metadata fields they fill.
 */
public interface ComponentStyle extends FontStyle {
	Integer getComponentwidth();
	Integer getComponentheight();
	Integer getWidthhint();
}
