/*
 * Adds nothing to MenuDefine; StrutsMenuAdaptor casts each define in Menus to this type.
 */
package com.talrelin.jaf.web.tag.menu;

import com.talrelin.jaf.common.ui.menu.MenuDefine;

public class WebMenuDefine extends MenuDefine {

}
