/*
 * Wraps the value list table output in a div, which gets an id when divid is set.
 */
package com.talrelin.jaf.web.tag.table.valuelist.tag;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.web.tag.ValueListSpaceTag;
import net.mlw.vlh.web.util.JspUtils;

/**
 * 该类提供了VO中列表类型数据的显示方式风格
 * 
 * 注：该类是一个tag类，可以在JSP中直接使用
 * 
 */
public class JafValueListSpaceTag extends ValueListSpaceTag {

	String divid;

	private static final long serialVersionUID = -7978613672024884516L;

	public int doStartTag() throws JspException {
		// The opening div is written before the parent's start logic and the closing div after its
		// end logic, so the table output falls between them.
		JspUtils.write(pageContext, divid == null ? "<div>" : "<div id=\"" + divid + "\">");
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		int rtn = super.doEndTag();
		JspUtils.writePrevious(pageContext, "</div>");
		return rtn;
	}

	public String getDivid() {
		return divid;
	}

	public void setDivid(String divid) {
		this.divid = divid;
	}
}
