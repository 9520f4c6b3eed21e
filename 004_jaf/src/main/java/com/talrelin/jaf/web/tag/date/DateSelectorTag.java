/*
 * Renders a Struts input tag as an inline script that creates a dateSelector object and names its
 * input after the tag's property. The value is looked up from the tag's name and property; a
 * java.sql.Date found there presets the selector's year, month and day. When isnull is "true" and
 * nothing is found, the three fields are set to empty strings instead. The script is then
 * displayed and the tag body is skipped.
 */
package com.talrelin.jaf.web.tag.date;

import java.io.IOException;
import java.sql.Date;
import java.util.Calendar;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseInputTag;

/**
 * 日期选择标签，输出调用 dateSelector 脚本的代码.
 */
public class DateSelectorTag extends BaseInputTag {
	private static final long serialVersionUID = -5028143975159570495L;

	private Log _logger = LogFactory.getLog(com.talrelin.jaf.web.tag.date.DateSelectorTag.class);

	private String scope;

	/**
	 * Only the exact string "true" has an effect, and only when the lookup returns null.
	 */
	private String isnull;

	/**
	 * 取得作用域
	 * 
	 * @return
	 */
	public String getScope() {
		return this.scope;
	}

	/**
	 * 设置作用域.
	 * 
	 * @param value
	 */
	public void setScope(String value) {
		this.scope = value;
	}

	/**
	 * 取得是否为空.
	 * 
	 * @return
	 */
	public String getIsnull() {
		return this.isnull;
	}

	/**
	 * 设置是否为空.
	 * 
	 * @param value
	 */
	public void setIsnull(String value) {
		this.isnull = value;
	}

	/**
	 * 开始.
	 * 
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		String sYear = null;
		String sMoth = null;
		String sDay = null;
		Object tempValue = null;

		// *****************************************
		// 以下取得时间
		if ("".equals(this.property))
			tempValue = TagUtils.getInstance().lookup(this.pageContext, this.name, null);
		else
			tempValue = TagUtils.getInstance().lookup(this.pageContext, this.name, this.property, null);

		// Only a java.sql.Date fills the three parts; any other type, or null, leaves them null,
		// so no date is preset.
		if (tempValue != null && tempValue instanceof java.sql.Date) {
			java.sql.Date dDate = (java.sql.Date) tempValue;
			Calendar temp = Calendar.getInstance();
			temp.setTimeInMillis(dDate.getTime());
			sYear = String.valueOf(temp.get(Calendar.YEAR));
			// Calendar months start at zero, so a March date reads MONTH 2 and is written as 3;
			// parts use the default time zone.
			sMoth = String.valueOf(temp.get(Calendar.MONTH) + 1);
			sDay = String.valueOf(temp.get(Calendar.DATE));
		}

		StringBuffer output = new StringBuffer();
		output.append("<script language=javascript> var myDate=new dateSelector();");
		output.append(" myDate.inputName=" + "'" + this.property + "';");

		if (sYear != null)
			output.append("myDate.year=" + sYear + "; ");
		if (sMoth != null)
			output.append("myDate.month=" + sMoth + "; ");
		if (sDay != null)
			output.append("myDate.date=" + sDay + "; ");
		//当为空时
		if (this.isnull != null && tempValue == null) {
			// A value that is present but not a Date emits neither the preset nor these empty
			// fields.
			if ("true".equals(this.isnull)) {
				output.append("myDate.year=" + "''; ");
				output.append("myDate.month=" + "''; ");
				output.append("myDate.date=" + "''; ");
			}
		}
		output.append(" myDate.display();");
		output.append("</script>");

		try {
			this.pageContext.getOut().print(output.toString());
		} catch (IOException e) {
			// A write failure is only logged, and the tag still returns normally without its
			// script.
			_logger.error("Error in doStartTag: " + e);
		}
		return SKIP_BODY;
	}
}
