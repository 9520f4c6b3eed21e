/*
 * JSP tag handler that builds an extended HtmlOutputText component with the HtmlTextRenderer
 * renderer type. It carries three extra string attributes: the two user-role attributes and the
 * translator. The setters store the tag values, setProperties passes them on after the base class
 * has set its own, and release clears them so a reused tag instance starts empty.
 */
package com.talrelin.jaf.webx.component.translate;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.html.HtmlOutputTextTagBase;

public class HtmlOutputTextTag extends HtmlOutputTextTagBase {

	private String _enabledOnUserRole;
	private String _visibleOnUserRole;
	/**
	 * Attribute name under which the translator value is set on the component.
	 */
	private static final String Translator = "translator";
	private String _translator;

	public HtmlOutputTextTag() {
		super();
	}

	public String getComponentType() {
		return "com.talrelin.base.component.html.ext.HtmlOutputText";
	}

	public String getRendererType() {
		return "com.talrelin.base.component.renderer.HtmlTextRenderer";
	}

	public void release() {
		super.release();
		_enabledOnUserRole = null;
		_visibleOnUserRole = null;
		_translator = null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);

		setStringProperty(component, "enabledOnUserRole", _enabledOnUserRole);
		setStringProperty(component, "visibleOnUserRole", _visibleOnUserRole);
		setStringProperty(component, Translator, _translator);

	}

	public void setEnabledOnUserRole(String enabledOnUserRole) {
		_enabledOnUserRole = enabledOnUserRole;
	}

	public void setVisibleOnUserRole(String visibleOnUserRole) {
		_visibleOnUserRole = visibleOnUserRole;
	}

	public void setTranslator(String translator) {
		_translator = translator;
	}
}
