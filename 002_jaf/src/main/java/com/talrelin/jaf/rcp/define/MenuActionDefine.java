package com.talrelin.jaf.rcp.define;

import com.talrelin.jaf.common.ui.menu.MenuDefine;

/**
 * 桌面端(RCP)的菜单项定义，结构同 MenuDefine：功能码、显示文字、菜单路径等。
 */
public class MenuActionDefine extends MenuDefine {

}
