/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Direction;

public class DirectionImpl extends ModelObjectImpl implements Direction {
	public String getEname() {
		return (String) get("ename");
	}

	public String getTipscontent() {
		return (String) get("tipscontent");
	}
}
