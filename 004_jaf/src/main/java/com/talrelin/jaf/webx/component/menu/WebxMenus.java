/*
 * Holds the menu tree, fetched as a named bean from the application context. It returns either a
 * list injected through setMenuItems or, when iscoming is false, a tree built once from the
 * service: each item is copied, indexed by id in a static map and placed at top level or under its
 * indexed parent.
 */
package com.talrelin.jaf.webx.component.menu;

import com.talrelin.jaf.core.loader.ContextFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class WebxMenus {
	
	private static final String WEBX_MENUS_ID = "SYSTEM.MENUS";
	
	/**
	 * true returns menuItems as injected; false builds and caches cmenuItems from the service on
	 * first call.
	 */
	private boolean iscoming = true;
	private WebxMenuItemService service;
	private List menuItems = null;
	
	private List cmenuItems = null;
	/**
	 * Static id-to-item index shared by all instances and not cleared in this class; it is also
	 * the lock for the one-time build.
	 */
	private static Map map = new HashMap();
	
	public static WebxMenus getInstance() {
		return (WebxMenus)ContextFactory.getApplicationContext().getBean(WEBX_MENUS_ID);
	}

	public List getMenuItems() {
		if(!isIscoming()) {
			synchronized(map) {
			if(cmenuItems == null) {
				WebxMenuItemService webxMenuItemService = this.getService();
				if( webxMenuItemService == null )
					throw new RuntimeException("When isIscoming is 'false' service must be provided.");
				cmenuItems = convertMenuItemList(webxMenuItemService.fillMenuItems());
			}
			}
			return cmenuItems;
		} else 
			return menuItems;
	}

	public void setMenuItems(List menuItems) {
		this.menuItems = menuItems;
	}

	public boolean isIscoming() {
		return iscoming;
	}

	public void setIscoming(boolean iscoming) {
		this.iscoming = iscoming;
	}


	public WebxMenuItemService getService() {
		return service;
	}

	public void setService(WebxMenuItemService service) {
		this.service = service;
	}
	
	private static List convertMenuItemList(List source) {
		List list = new ArrayList();
		for(int i=0; i<source.size(); i++) {
			IWebxMenuItem itemsource = (IWebxMenuItem)source.get(i);
			WebxMenuItem item = convertMenuItem(itemsource);
			int id = item.getMenuId();
			// The first item seen with an id stays indexed, so children of a duplicate id attach
			// to that first item.
			if(!map.containsKey(new Integer(id)))
				map.put(new Integer(id), item);
			if(item.getParentId() == 0)
				list.add(item);
			else {
				int pid = item.getParentId();
				WebxMenuItem parent = (WebxMenuItem)map.get(new Integer(pid));
				// Parents must precede their children in the service's list, since lookup sees
				// only items already indexed.
				if(parent == null)
					throw new RuntimeException("MenuItem[id=" + id + "]'s parentId[" + pid + "]  doesn't exist in the map. please check your service or database.");
				parent.add(item);
			}
		}
		return list;
	}

	private static WebxMenuItem convertMenuItem(IWebxMenuItem itemsource) {
		if(itemsource == null)
			return null;
		WebxMenuItem item = new WebxMenuItem();
		try {
			// Copies same-named properties onto the new item; on a reflection failure the trace is
			// printed and the partly filled item is still returned.
			BeanUtils.copyProperties(item, itemsource);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return item;
	}
}
