package com.talrelin.jaf.webx.component.translate;

import com.talrelin.jaf.web.tag.translator.TranslatorCacheManager;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

/**
 * Tomahawk's text renderer for the output text of HtmlOutputTextTag. With a "translator" attribute
 * (the class name of an ITranslator, as for the JSP translator tag) the value's display text is
 * written instead of the value.
 */
public class HtmlTextRenderer extends
		org.apache.myfaces.renderkit.html.ext.HtmlTextRenderer {

	public void encodeEnd(FacesContext facesContext, UIComponent component)
			throws IOException {
		String translator = (String) component.getAttributes().get("translator");
		if (translator == null || !(component instanceof HtmlOutputText)) {
			super.encodeEnd(facesContext, component);
			return;
		}
		String text = TranslatorCacheManager.getDisplay(translator,
				((ValueHolder) component).getValue());
		renderOutputText(facesContext, component, text,
				((HtmlOutputText) component).isEscape());
	}
}
