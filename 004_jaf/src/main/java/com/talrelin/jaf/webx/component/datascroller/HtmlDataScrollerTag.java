package com.talrelin.jaf.webx.component.datascroller;

/**
 * Tomahawk's dataScroller tag drawn by the JAF HtmlDataScrollerRenderer (with the turn-page facet).
 */
public class HtmlDataScrollerTag extends
		org.apache.myfaces.custom.datascroller.HtmlDataScrollerTag {

	public String getRendererType() {
		return HtmlDataScrollerRenderer.RENDERER_TYPE;
	}
}
