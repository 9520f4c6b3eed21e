/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * An image.
 */
public interface Image extends JControl {
	Float getScale();
	void setScale(Float value);
	Float getMinscale();
	void setMinscale(Float value);
	Float getMaxscale();
	void setMaxscale(Float value);
	Float getMultiple();
	void setMultiple(Float value);
	Boolean getIssupportresize();
	void setIssupportresize(Boolean value);
}
