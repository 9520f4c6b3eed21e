/*
 * Bean holding a list of menu action definitions through its accessors; generateFuncList hands
 * back a new list on each call.
 */
package com.talrelin.jaf.rcp.control.menu;

import com.talrelin.jaf.rcp.define.MenuActionDefine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Menus {
	private List<MenuActionDefine> menuDefines;

	public List<MenuActionDefine> getMenuDefines() {
		return menuDefines;
	}

	public void setMenuDefines(List<MenuActionDefine> menuDefines) {
		this.menuDefines = menuDefines;
	}
	
	public Collection<Object> generateFuncList(){
		List<Object> items = new ArrayList<Object>();
		
		return items;
	}
}
