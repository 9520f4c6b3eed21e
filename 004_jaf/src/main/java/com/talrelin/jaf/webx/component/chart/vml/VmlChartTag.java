/*
 * JSF tag that creates a VmlChart with its default renderer and copies the type attribute onto it.
 * release clears _type, so a reused tag instance does not carry an old value into its next use.
 */
package com.talrelin.jaf.webx.component.chart.vml;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.UIComponentTagBase;

/**
 * JSF tag of VmlChart: value (data string) and type.
 */
public class VmlChartTag extends UIComponentTagBase {

	private String _type;

	public String getComponentType() {
		return VmlChart.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return VmlChart.DEFAULT_RENDERER_TYPE;
	}

	public void release() {
		super.release();
		_type = null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "type", _type);
	}

	public void setType(String type) {
		_type = type;
	}
}
