/*
 * Holds a menu path and its segments; setting the path splits it on each '^' into a new
 * menuItemList.
 */
package com.talrelin.jaf.rcp.control.menu;

import java.util.ArrayList;
import java.util.List;

public class SeparatorDefine {
	private String menuPath;
	private List<String> menuItemList;

	public String getMenuPath() {
		return menuPath;
	}

	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
		menuItemList = new ArrayList<String>();
		String innerMenuPath = menuPath;
		// Example: "File^Export^CSV" gives [File, Export, CSV], a path with no '^' gives one item,
		// and "A^" gives [A, ""].
		while(innerMenuPath.indexOf("^") > -1){
			menuItemList.add(innerMenuPath.substring(0,innerMenuPath.indexOf("^")));
			innerMenuPath = innerMenuPath.substring(innerMenuPath.indexOf("^") + 1);
		}
		menuItemList.add(innerMenuPath);
	}

	public List<String> getMenuItemList() {
		return menuItemList;
	}

	public void setMenuItemList(List<String> menuItemList) {
		this.menuItemList = menuItemList;
	}
	
}
