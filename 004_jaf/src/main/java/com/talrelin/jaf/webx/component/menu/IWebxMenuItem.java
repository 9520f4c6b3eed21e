/*
 * Bean contract for a menu entry supplied by a WebxMenuItemService. WebxMenus copies each
 * implementation's properties by name into its own menu item, keys it by menuId and attaches it
 * under the entry whose id equals parentId, with parentId 0 marking a top-level entry.
 */
package com.talrelin.jaf.webx.component.menu;

public interface IWebxMenuItem {

	public abstract int getMenuId();

	public abstract void setMenuId(int menuId);

	public abstract int getParentId();

	public abstract void setParentId(int parentId);

	public abstract String getToolbarImage();

	public abstract void setToolbarImage(String toolbarImage);

	public abstract String getFunctionCode();

	public abstract void setFunctionCode(String functionCode);

	public abstract String getDescription();

	public abstract void setDescription(String desc);

	public abstract boolean isDisabled();

	public abstract void setDisabled(boolean disabled);

	public abstract String getLabel();

	public abstract void setLabel(String label);

	public abstract String getAction();

	public abstract void setAction(String action);

	public abstract boolean isSplit();

	public abstract void setSplit(boolean split);

	public abstract String getIcon();

	public abstract void setIcon(String icon);

}
