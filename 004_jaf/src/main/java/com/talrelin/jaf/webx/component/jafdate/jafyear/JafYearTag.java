package com.talrelin.jaf.webx.component.jafdate.jafyear;

import com.talrelin.jaf.webx.component.jafdate.JafDateTag;

/**
 * Date select tag drawn by JafYearRenderer.
 */
public class JafYearTag extends JafDateTag {

	public String getRendererType() {
		return "com.talrelin.jaf.webx.component.jafdate.jafyear.JafYearRenderer";
	}
}
