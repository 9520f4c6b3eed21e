/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

/**
 * A tree.
 */
public interface Tree extends JWidget {
	String getPropertyname();
	void setPropertyname(String value);
	String getTreefacade();
	void setTreefacade(String value);
	Boolean getShowcheckbox();
	void setShowcheckbox(Boolean value);
	Integer getHeight();
	void setHeight(Integer value);
	Integer getWidth();
	void setWidth(Integer value);
	Direction getDoubleclick();
	void setDoubleclick(Direction value);
	Direction getOnclick();
	void setOnclick(Direction value);
}
