/*
 * Supplies the flat list of IWebxMenuItem objects that WebxMenus turns into a tree.
 */
package com.talrelin.jaf.webx.component.menu;

import com.talrelin.jaf.core.interfaces.IService;

import java.util.List;

public interface WebxMenuItemService extends IService {

	public List fillMenuItems();

}
