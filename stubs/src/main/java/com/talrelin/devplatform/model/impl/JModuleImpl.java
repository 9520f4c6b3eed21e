/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.JModule;

public class JModuleImpl extends ModelObjectImpl implements JModule {
	public String getId() {
		return (String) get("id");
	}

	public String getEname() {
		return (String) get("ename");
	}
}
