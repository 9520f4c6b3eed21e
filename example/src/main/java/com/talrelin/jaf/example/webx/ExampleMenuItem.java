/*
 * Plain holder for one menu entry's properties; the constructor sets id, parent id, label and
 * action, while the rest keep null or false until their setters run.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.component.menu.IWebxMenuItem;

/**
 * The application's menu item, as a service would read it from the menu table. Not a WebxMenuItem:
 * WebxMenus copies each item's properties into a new WebxMenuItem, and a NavigationMenuItem's
 * value and children do not copy.
 */
public class ExampleMenuItem implements IWebxMenuItem {

	/**
	 * Id that child entries refer to through their parentId.
	 */
	private int menuId;
	/**
	 * ExampleMenuItemService uses 0 for top-level entries.
	 */
	private int parentId;
	private String toolbarImage;
	private String functionCode;
	private String description;
	private boolean disabled;
	private String label;
	/**
	 * A method expression such as #{menuBean.users}, or null for an entry that only groups
	 * children.
	 */
	private String action;
	private boolean split;
	private String icon;

	public ExampleMenuItem(int menuId, int parentId, String label, String action) {
		this.menuId = menuId;
		this.parentId = parentId;
		this.label = label;
		this.action = action;
	}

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

	public String getToolbarImage() {
		return toolbarImage;
	}

	public void setToolbarImage(String toolbarImage) {
		this.toolbarImage = toolbarImage;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isSplit() {
		return split;
	}

	public void setSplit(boolean split) {
		this.split = split;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
