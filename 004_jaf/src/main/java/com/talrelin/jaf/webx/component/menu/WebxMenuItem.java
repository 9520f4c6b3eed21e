package com.talrelin.jaf.webx.component.menu;

import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

/**
 * Menu item of the JSCookMenu, filled from an IWebxMenuItem by property name. Label, action, icon,
 * split, disabled and description come from Tomahawk's NavigationMenuItem; this adds the ids
 * WebxMenus links parents and children by.
 */
public class WebxMenuItem extends NavigationMenuItem {

	private static final long serialVersionUID = 1L;

	private int menuId;

	private int parentId;

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
