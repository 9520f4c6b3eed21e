/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.web.ValueListConfigBean;
import net.mlw.vlh.web.util.JspUtils;

/**
 * Root tag of a value list table. value names the page, request, session or application attribute
 * holding the ValueList; id becomes the table's id and url the target of the header links (the
 * current page when not set). The rows written by the body are wrapped in a table element.
 */
public class ValueListSpaceTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private String value;

	private String url = "";

	private ValueList valueList;

	private TableInfo tableInfo;

	private ValueListConfigBean config = new ValueListConfigBean();

	public int doStartTag() throws JspException {
		valueList = (ValueList) pageContext.findAttribute(value);
		Map parameters = new HashMap();
		for (Enumeration names = pageContext.getRequest().getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			parameters.put(name, pageContext.getRequest().getParameter(name));
		}
		tableInfo = new TableInfo(id, url, parameters);
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer("<table");
		if (id != null) {
			sb.append(" id=\"").append(id).append('"');
		}
		sb.append('>');
		if (bodyContent != null) {
			sb.append(bodyContent.getString());
		}
		sb.append("</table>");
		JspUtils.write(pageContext, sb.toString());
		return EVAL_PAGE;
	}

	public ValueListConfigBean getConfig() {
		return config;
	}

	public ValueList getValueList() {
		return valueList;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
