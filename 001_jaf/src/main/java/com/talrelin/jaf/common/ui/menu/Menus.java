/*
 * Registry that keeps menu definitions in insertion order and indexes each menu, and each function
 * in its funcs list, by name in one shared map, so getMenu finds either kind.
 */
package com.talrelin.jaf.common.ui.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Menus {
	private List menuDefines = new ArrayList();
	private Map menuMap = new HashMap();
	public void addMenuDefine(MenuDefine md){
		menuDefines.add(md);
		// A repeated name replaces the earlier map entry, while the list keeps both.
		menuMap.put(md.getName(), md);
		Iterator iter;
		List funcs = md.getFuncs();
		if (funcs != null){
			iter = funcs.iterator();
			while (iter.hasNext()){
				FuncDefine cmd = (FuncDefine)iter.next();
				menuMap.put(cmd.getName(), cmd);
			}
		}
	}
	public List getMenuDefines() {
		return menuDefines;
	}
	public FuncDefine getMenu(String menuID){
		MenuDefine t = null;
		return (FuncDefine)menuMap.get(menuID);
	}
	public void setMenuDefines(List menuDefines) {
		this.menuDefines = menuDefines;
	}
}
