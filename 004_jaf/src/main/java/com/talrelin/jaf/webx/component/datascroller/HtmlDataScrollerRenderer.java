package com.talrelin.jaf.webx.component.datascroller;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * Tomahawk's data scroller renderer plus a "jump to page" link: the facet FACET_TURN_PAGE is
 * rendered after the other facets and posts a ScrollerActionEvent with this facet name.
 * PageNavigatorUtil then reads the page number from the scroller's child input "pageNo".
 */
public class HtmlDataScrollerRenderer extends
		org.apache.myfaces.custom.datascroller.HtmlDataScrollerRenderer {

	public static final String RENDERER_TYPE = "com.talrelin.jaf.webx.component.datascroller.HtmlDataScrollerRenderer";

	/**
	 * 跳转到指定页的facet.
	 */
	public static final String FACET_TURN_PAGE = "turnpage";

	protected void renderScroller(FacesContext facesContext,
			HtmlDataScroller scroller) throws IOException {
		super.renderScroller(facesContext, scroller);
		// same rule as the other facets: nothing for a single page unless asked for
		if (!scroller.isRenderFacetsIfSinglePage() && scroller.getPageCount() <= 1) {
			return;
		}
		UIComponent turnPage = scroller.getFacet(FACET_TURN_PAGE);
		if (turnPage != null) {
			renderFacet(facesContext, scroller, turnPage, FACET_TURN_PAGE);
		}
	}
}
