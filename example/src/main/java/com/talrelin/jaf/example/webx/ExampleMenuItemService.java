/*
 * Supplies a fixed two-menu tree as a flat list of menu items linked by parent id.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.component.menu.WebxMenuItemService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's menu: two menus with their entries, parents first.
 */
public class ExampleMenuItemService implements WebxMenuItemService {

	public List fillMenuItems() {
		List items = new ArrayList();
		// Each parent precedes its children; parent id 0 marks the two top menus, whose null
		// actions make them groups only.
		items.add(new ExampleMenuItem(100, 0, "系统管理", null));
		items.add(new ExampleMenuItem(101, 100, "用户管理", "#{menuBean.users}"));
		items.add(new ExampleMenuItem(102, 100, "角色管理", "#{menuBean.roles}"));
		items.add(new ExampleMenuItem(200, 0, "报表", null));
		items.add(new ExampleMenuItem(201, 200, "月报", "#{menuBean.report}"));
		return items;
	}
}
