/*
 * Abstract menu definition that adds to the function definition a caret-separated menu path, split
 * on set into an ordered item list, plus a list of the functions it holds and toolbar label,
 * accelerator and load strategy strings.
 */
package com.talrelin.jaf.common.ui.menu;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuDefine extends FuncDefine {
	protected String menuPath;
	protected List menuItemList;
	protected List funcs;
	
    protected String toolbarLabel;
	protected String accelerator;
	protected String loadStrategy;
			
	public String toString(){
		return "MenuDefine:" + name + ",   text:" + text + ",   controller:" + controller;
	}
	public String getMenuPath() {
		return menuPath;
	}

	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
		menuItemList = new ArrayList();
		
		String tempMenuPath = menuPath;
		// Cuts off one segment per caret, e.g. "File^Open^Recent" gives File, Open, Recent; a
		// caret at index 0 ends the loop, so the rest is added as one item.
		while (tempMenuPath.indexOf("^") > 0){
			menuItemList.add(tempMenuPath.substring(0, tempMenuPath.indexOf("^")));
			tempMenuPath = tempMenuPath.substring(tempMenuPath.indexOf("^")+1);
		}
		menuItemList.add(tempMenuPath);
	}
	
	public List getFuncs() {
		return funcs;
	}
	public void setFuncs(List funcs) {
		this.funcs = funcs;
	}
	public List getMenuItemList() {
		return menuItemList;
	}
	
	/**
	 * @return Returns the toolbar text.
	 */
	public String getToolbarLabel() {
	    // A null label is replaced by "" and stored, so callers never receive null here.
	    if (toolbarLabel == null){
	        toolbarLabel = "";
	    }
		return toolbarLabel;
	}
	/**
	 * @param toolbarText The toolbar text to set.
	 */
	public void setToolbarLabel(String toolbarText) {
		this.toolbarLabel = toolbarText;
	}
	
	
	public String getAccelerator() {
		return accelerator;
	}
	public void setAccelerator(String accelerator) {
		this.accelerator = accelerator;
	}
	public String getLoadStrategy() {
		return loadStrategy;
	}
	public void setLoadStrategy(String loadStrategy) {
		this.loadStrategy = loadStrategy;
	}
}
