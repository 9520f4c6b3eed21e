/*
 * Converts a menu model into a MenuItemMetaData tree rooted at a MenusMetaData. setData dispatches
 * on the exact eClass. The menu root reads its permission checker class from the containing
 * JSystem's properties and recurses into its child nodes and leaves. A node recurses the same way,
 * while a leaf or a separator is filled without children. Child lists hold sub-nodes first, then
 * leaves, each in model order. A non-menu eobject passed to adapter yields null.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JProperty;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIMenu;
import com.talrelin.devplatform.model.JUIMenuLeaf;
import com.talrelin.devplatform.model.JUIMenuNode;
import com.talrelin.devplatform.model.MenuSeparator;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Permission;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.metadata.MenuItemMetaData;
import com.talrelin.jaf.ui.metadata.MenusMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

/**
 * 描述: 过直接获得到EObject对象，将其中的有用信息搜集起来，并封装到元数据信息中, 
 * 调用的时机是当从模型获取元数据时起作用
 */
public class JUIMenuAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		MenusMetaData menu = null;
		if (eobject.eClass().equals(ModelPackage.Literals.JUI_MENU)) {
			menu = new MenusMetaData();
			// For the root, setData returns the same MenusMetaData it was given, so this cast
			// holds.
			menu = (MenusMetaData)setData(eobject, menu);
		}
		
		return menu;
	}
	
	
	/**
	 * The given item is filled in place and returned. An eClass matching none of the four branches
	 * returns it untouched, and callers still add it to their list.
	 */
	private MenuItemMetaData setData(EObject eobject, MenuItemMetaData _menuitem) {
		MenuItemMetaData menuItemMetadata = _menuitem;
		if (eobject.eClass().equals(ModelPackage.Literals.JUI_MENU)) {
			
			JUIMenu juimenu = (JUIMenu)eobject;
			// The menu must be contained directly in a JSystem for this cast.
			JSystem system = (JSystem)juimenu.eContainer();
			//获得自定义权限检查类
			EList<JProperty> _properties=system.getJproperties();
			for(JProperty _property:_properties)
			{
				// Every property is scanned, so when several PermissionChecker keys have text, the
				// last one wins. Blank values leave the field unchanged.
				if ("PermissionChecker".equals(_property.getKey())) {
					String permissionCheckerClassName=_property.getValue();
					if(StringUtils.hasText(permissionCheckerClassName))
					{
						menuItemMetadata.permissionCheckerClassName=permissionCheckerClassName;
					}
				
				}			
			}
			
			((MenusMetaData)menuItemMetadata).kind = "node";		
			((MenusMetaData)menuItemMetadata).id = juimenu.getId();
			((MenusMetaData)menuItemMetadata).direction =juimenu.getDirection();
			((MenusMetaData)menuItemMetadata).golbalimage =juimenu.getGolbalimage();
			
			((MenusMetaData)menuItemMetadata).text = "menus";
			// Nodes are added before leaves: a menu with nodes [A] and leaves [x, y] yields
			// children A, x, y.
			List<MenuItemMetaData> menuList = new ArrayList<MenuItemMetaData>();
			menuItemMetadata.menulist = menuList;			
			
			EList<JUIMenuNode> nodelist = juimenu.getNodes();
			for(int j = 0; j < nodelist.size(); j++) {
				JUIMenuNode subnode = nodelist.get(j);
				MenuItemMetaData subMenuItemMetadata = new MenuItemMetaData();
				subMenuItemMetadata= setData(subnode, subMenuItemMetadata);
				menuList.add(subMenuItemMetadata);
			}	
				
			EList<JUIMenuLeaf> leaflist = juimenu.getMenuleaf();
			for(int i = 0; i < leaflist.size(); i++) {
				JUIMenuLeaf leaf = leaflist.get(i);
				MenuItemMetaData subMenuItemMetadata = new MenuItemMetaData();
				subMenuItemMetadata= setData(leaf, subMenuItemMetadata);
				menuList.add(subMenuItemMetadata);
			}
		} else if(eobject.eClass().equals(ModelPackage.Literals.JUI_MENU_LEAF)) {
			JUIMenuLeaf menuleaf = (JUIMenuLeaf)eobject;
			menuItemMetadata.id = menuleaf.getId();
			menuItemMetadata.kind = "leaf";
			
			// An empty or blank type falls back to "Generic".
			if(StringUtils.hasText(menuleaf.getType())) {
				menuItemMetadata.type = menuleaf.getType();
			} else {
				menuItemMetadata.type = "Generic";
			}
			
			menuItemMetadata.text = menuleaf.getText();
			// With no classname text, the UI component id is used instead if it is non-null;
			// otherwise classname keeps its initial value.
			if(StringUtils.hasText(menuleaf.getClassname())) {
				menuItemMetadata.classname = menuleaf.getClassname();
			} else {
				String id = menuleaf.getUiComponentid();
				if(id != null) {
					menuItemMetadata.classname = id;
				}
			}			
			menuItemMetadata.functioncode = menuleaf.getFunctioncode();
			// A referenced permission whose code has text replaces the leaf's own function code.
			// For example, own "F01" and permission "P01" give "P01".
			if(menuleaf.getRefPermission()!=null)
			{
				Permission permission=menuleaf.getRefPermission();
				if(StringUtils.hasText(permission.getPermissioncode()))
				{
					menuItemMetadata.functioncode=permission.getPermissioncode();
				}
			}
			menuItemMetadata.image = menuleaf.getImage();
			// Null flags keep the MenuItemMetaData initial values.
			if(menuleaf.getShowontoolbar() != null) {
				menuItemMetadata.showontoolbar = menuleaf.getShowontoolbar();
			}
			if(menuleaf.getCheckable() != null) {
				menuItemMetadata.checkable = menuleaf.getCheckable();
			}
			menuItemMetadata.accelerate = menuleaf.getAccelerate();
		} else if(eobject.eClass().equals(ModelPackage.Literals.JUI_MENU_NODE)) {
			JUIMenuNode menunode = (JUIMenuNode)eobject;
			menuItemMetadata.id = menunode.getId();
			menuItemMetadata.kind = "node";
			menuItemMetadata.text = menunode.getText();
			menuItemMetadata.functioncode = menunode.getFunctioncode();
			menuItemMetadata.image = menunode.getImage();		
			List<MenuItemMetaData> menuList = new ArrayList<MenuItemMetaData>();
			menuItemMetadata.menulist = menuList;
			
			// Recursion depth follows the nesting of menu nodes, with sub-nodes again listed
			// before leaves.
			EList<JUIMenuNode> nodelist = menunode.getNodes();
			for(int j = 0; j < nodelist.size(); j++) {
				JUIMenuNode subnode = nodelist.get(j);
				MenuItemMetaData subMenuItemMetadata = new MenuItemMetaData();
				
				subMenuItemMetadata= setData(subnode, subMenuItemMetadata);
				menuList.add(subMenuItemMetadata);
			}
			
			EList<JUIMenuLeaf> leaflist = menunode.getLeafs();
			for(int i = 0; i < leaflist.size(); i++) {
				JUIMenuLeaf leaf = leaflist.get(i);
				MenuItemMetaData subMenuItemMetadata = new MenuItemMetaData();
				
				subMenuItemMetadata= setData(leaf, subMenuItemMetadata);
				menuList.add(subMenuItemMetadata);
			}
		} else if(eobject.eClass().equals(ModelPackage.Literals.MENU_SEPARATOR)) {
			MenuSeparator menuseparator = (MenuSeparator)eobject;
			menuItemMetadata.id = menuseparator.getId();
			menuItemMetadata.kind = "separator";
			menuItemMetadata.text = menuseparator.getText();
			menuItemMetadata.functioncode = menuseparator.getFunctioncode();
			menuItemMetadata.image = menuseparator.getImage();
			menuItemMetadata.id=menuseparator.getId();
		}
		
		return menuItemMetadata;
	}
}
