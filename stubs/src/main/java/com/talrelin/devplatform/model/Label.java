/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A label.
 */
public interface Label extends JWidget {
	Integer getHeight();
	void setHeight(Integer value);
	Integer getWidth();
	void setWidth(Integer value);
	Integer getHorizontalspan();
	void setHorizontalspan(Integer value);
	Integer getVerticalspan();
	void setVerticalspan(Integer value);
	FontStyle getFontstyle();
	void setFontstyle(FontStyle value);
}
