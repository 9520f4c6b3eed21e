/*
 * Shared string keys for the web layer's toolbar, Struts menu repository and Struts menu
 * structure.
 */
package com.talrelin.jaf.web.util;

public interface JAFWebConstants {

	public static final String JAF_WEB_TOOLBAR_NAME = "jaf_web_toolbar";
	public static final String STRUTS_REPOSITORY_NAME = "struts_menu_repository";			
	public static final String JAF_WEB_MENUSTRUTS_NAME = "struts_menustructure";
	
}
