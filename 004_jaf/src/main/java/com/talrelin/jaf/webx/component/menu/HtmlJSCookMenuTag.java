/*
 * Keeps the MyFaces JSCookMenu tag but points it at the renderer type "jaf.menu.renderer".
 */
package com.talrelin.jaf.webx.component.menu;

public class HtmlJSCookMenuTag extends org.apache.myfaces.custom.navmenu.jscookmenu.HtmlJSCookMenuTag {

	private static final String RENDERER_TYPE = "jaf.menu.renderer".intern();

	@Override
	public String getRendererType() {
		return RENDERER_TYPE;
	}

}
