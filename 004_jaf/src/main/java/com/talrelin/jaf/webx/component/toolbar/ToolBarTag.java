package com.talrelin.jaf.webx.component.toolbar;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.UIComponentTagBase;

/**
 * JSF tag of UIToolBar: value (a List of ToolBarItem) and size ("width,height" of the images).
 */
public class ToolBarTag extends UIComponentTagBase {

	private String _size;

	public String getComponentType() {
		return UIToolBar.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return null;
	}

	public void release() {
		super.release();
		_size = null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "size", _size);
	}

	public void setSize(String size) {
		_size = size;
	}
}
