package com.talrelin.jaf.webx.component.jafdate;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.UIComponentTagBase;

/**
 * Tag of the year/month/day selects. value must be a value binding; from and to are year
 * expressions such as "today-5" or "+110"; type is "date" (default) or "string"; converter, when
 * given as an expression, is read by the renderers.
 */
public abstract class JafDateTag extends UIComponentTagBase {

	private String _from;

	private String _to;

	private String _type;

	public String getComponentType() {
		return "javax.faces.Input";
	}

	public void release() {
		super.release();
		_from = null;
		_to = null;
		_type = null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "from", _from);
		setStringProperty(component, "to", _to);
		setStringProperty(component, "type", _type);
	}

	public void setFrom(String from) {
		_from = from;
	}

	public void setTo(String to) {
		_to = to;
	}

	public void setType(String type) {
		_type = type;
	}
}
