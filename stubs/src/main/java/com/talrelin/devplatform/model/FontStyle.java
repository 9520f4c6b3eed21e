/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Font and colours of a widget.
 */
public interface FontStyle extends EObject {
	String getBackgroundcolor();
	void setBackgroundcolor(String value);
	String getBackgroundimagepath();
	void setBackgroundimagepath(String value);
	String getFontheight();
	void setFontheight(String value);
	String getFontname();
	void setFontname(String value);
	String getFontstyle();
	void setFontstyle(String value);
	String getForegroundcolor();
	void setForegroundcolor(String value);
}
