/*
 * Read-only accessors for three String names: the project name, the model name and the page name.
 */
package com.talrelin.jaf.ui.navigation;

public interface ISystemInfo {
	String getProjectName();
	String getModelName(); 
	String getPageName();
}
