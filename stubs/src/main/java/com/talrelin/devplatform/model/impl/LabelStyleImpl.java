/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.LabelStyle;

public class LabelStyleImpl extends FontStyleImpl implements LabelStyle {
	public Integer getLabelwidth() {
		return (Integer) get("labelwidth");
	}

	public Integer getLabelheight() {
		return (Integer) get("labelheight");
	}
}
