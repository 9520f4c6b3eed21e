/*
 * JSP tag that keeps the MyFaces input calendar component type but selects a calendar renderer
 * type under this project's own package.
 */
package com.talrelin.jaf.webx.component.calendar;

public class HtmlInputCalendarTag extends
		org.apache.myfaces.custom.calendar.HtmlInputCalendarTag {
	public String getComponentType() {
		return "org.apache.myfaces.HtmlInputCalendar";
	}

	public String getRendererType() {
		return "com.talrelin.jaf.webx.component.calendar.HtmlCalendarRenderer";
	}

}
