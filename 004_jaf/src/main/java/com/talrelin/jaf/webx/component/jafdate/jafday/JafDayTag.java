package com.talrelin.jaf.webx.component.jafdate.jafday;

import com.talrelin.jaf.webx.component.jafdate.JafDateTag;

/**
 * Date select tag drawn by JafDayRenderer.
 */
public class JafDayTag extends JafDateTag {

	public String getRendererType() {
		return "com.talrelin.jaf.webx.component.jafdate.jafday.JafDayRenderer";
	}
}
