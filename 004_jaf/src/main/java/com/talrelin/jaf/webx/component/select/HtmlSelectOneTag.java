/*
 * Tag handler that creates a standard HtmlSelectOneMenu component and gives it the
 * HtmlMenuRenderer renderer type.
 */
package com.talrelin.jaf.webx.component.select;

import org.apache.myfaces.shared_impl.taglib.html.HtmlSelectMenuTagBase;

public class HtmlSelectOneTag extends HtmlSelectMenuTagBase {
	public String getComponentType() {
		return "javax.faces.HtmlSelectOneMenu";
	}

	public String getRendererType() {
		return "com.talrelin.jaf.webx.component.select.HtmlMenuRenderer";
	}
}
