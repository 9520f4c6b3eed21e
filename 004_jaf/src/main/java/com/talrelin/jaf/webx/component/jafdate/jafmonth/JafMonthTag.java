/*
 * Month variant of JafDateTag, which supplies the component type and the from, to and type
 * attributes.
 */
package com.talrelin.jaf.webx.component.jafdate.jafmonth;

import com.talrelin.jaf.webx.component.jafdate.JafDateTag;

/**
 * Date select tag drawn by JafMonthRenderer.
 */
public class JafMonthTag extends JafDateTag {

	public String getRendererType() {
		return "com.talrelin.jaf.webx.component.jafdate.jafmonth.JafMonthRenderer";
	}
}
