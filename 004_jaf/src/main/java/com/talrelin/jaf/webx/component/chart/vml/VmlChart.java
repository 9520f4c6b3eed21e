package com.talrelin.jaf.webx.component.chart.vml;

import javax.faces.component.UIOutput;

/**
 * VML图表. The value is the chart's data string, the attribute "type" the chart type; both are
 * written by VmlChartRenderer.
 */
public class VmlChart extends UIOutput {

	public static final String COMPONENT_TYPE = "com.talrelin.jaf.webx.component.chart.vml.VmlChart";

	public static final String DEFAULT_RENDERER_TYPE = "com.talrelin.jaf.webx.component.chart.vml.VmlChartRenderer";
}
