/*
 * Menu set metadata that extends menu items with an id, a direction, a global image and a constant
 * holding "system.menus".
 */
package com.talrelin.jaf.ui.metadata;

/**
 * 菜单集的元数据
 *
 */
public class MenusMetaData extends MenuItemMetaData
{

    private static final long serialVersionUID = -5189869668949115724L;

    public static final String SYSTEM_MENUS = "system.menus" ;

    public String menuid;

    public String direction;

    public String golbalimage;
}
