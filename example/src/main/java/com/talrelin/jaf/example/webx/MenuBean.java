package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.component.menu.WebxMenus;
import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

import java.util.List;

/**
 * Menu page: the items of the SYSTEM.MENUS bean (WebxMenus) for jaf:jscookMenu; each action
 * leaves the name of the chosen entry.
 */
public class MenuBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private String chosen = "";

	public List getMenuItems() {
		return WebxMenus.getInstance().getMenuItems();
	}

	public String users() {
		chosen = "users";
		return null;
	}

	public String roles() {
		chosen = "roles";
		return null;
	}

	public String report() {
		chosen = "report";
		return null;
	}

	public String getChosen() {
		return chosen;
	}
}
