/*
 * Renders a chart component as an empty, absolutely positioned div followed by an inline script
 * that fills the div by calling ct1.draw. The call receives the chart data and a
 * semicolon-separated option string. Before writing, it asks MyFaces AddResource to load
 * js/vmlchart.js at the start of the page header.
 */
package com.talrelin.jaf.webx.component.chart.vml;

import com.talrelin.jaf.webx.util.RendererUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

public class VmlChartRenderer extends HtmlRenderer {
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {

		String value = (String) (component.getAttributes().get("value"));
		String type = (String) (component.getAttributes().get("type"));

		// A value given as a value reference is replaced by the component's resolved value, and a
		// literal value is used as written.
		if (RendererUtil.isValueReference(value)) {
			value = (String) ((VmlChart) component).getValue();
		}
		AddResource addResource = AddResourceFactory.getInstance(context);
		addResource.addJavaScriptAtPosition(context,
				AddResource.HEADER_BEGIN, "js/vmlchart.js");

		ResponseWriter writer = context.getResponseWriter();
		String id = component.getClientId(context);
		// Colons cannot appear in a script identifier, so form:chart becomes form_chart_DIV, and
		// the script uses that name directly to reach the div.
		String divId = id.replace(':', '_') + "_DIV";
		String vname = "销售额";
		String title = "月统计图";

		writer.write("<div id=" + divId
				+ " style=position:absolute;top:0;cursor:default></div>\n");
		writer.write("<script>\n" + divId + ".innerHTML=ct1.draw(\"" + escapeJsString(value) + "\",\"type:"
				+ escapeJsString(type) + ";showVal:t;vname:" + vname + ";title:" + title + "\");\n" + "</script>");
	}

	private static String escapeJsString(String s) {
		String str = String.valueOf(s);
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '\\':
			case '"':
			case '\'':
			case '<':
			case '>':
			case '&':
			case '/':
			case '\n':
			case '\r':
			case '\t':
			case '\u2028':
			case '\u2029':
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
				break;
			default:
				if (c < 0x20) {
					String h = Integer.toHexString(c);
					sb.append("\\u00");
					if (h.length() < 2) {
						sb.append('0');
					}
					sb.append(h);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
