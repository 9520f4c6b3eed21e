/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A button, in a button area or a content area.
 */
public interface Button extends JWidget {
	String getAction();
	void setAction(String value);
	String getLayout();
	void setLayout(String value);
	Integer getButtonheighthint();
	void setButtonheighthint(Integer value);
	Integer getButtonwidthhint();
	void setButtonwidthhint(Integer value);
	Boolean getCheckrequired();
	void setCheckrequired(Boolean value);
	Direction getDirection();
	void setDirection(Direction value);
	FontStyle getFontstyle();
	void setFontstyle(FontStyle value);
}
