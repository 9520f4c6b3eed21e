/*
 * A column tag that writes a running record number in each table row. On the first row it also
 * registers the column's header info with the enclosing row tag. The number starts from the page
 * offset, is kept between rows in a page-scope attribute and is incremented for each later row.
 * After each cell the tag's attributes are reset, so values from one row do not carry into the
 * next.
 */
package com.talrelin.jaf.web.tag.table.valuelist.tag;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.web.ValueListConfigBean;
import net.mlw.vlh.web.tag.BaseColumnTag;
import net.mlw.vlh.web.tag.DefaultRowTag;
import net.mlw.vlh.web.tag.ValueListSpaceTag;
import net.mlw.vlh.web.tag.support.ColumnInfo;
import net.mlw.vlh.web.util.JspUtils;

/**
 * JAF记录号列标签实现类
 * 
 */
public class JafRecordNumberColumnTag extends BaseColumnTag {

	private static final long serialVersionUID = -3376364204949080078L;

	/**
	 * This is the page-scope attribute name under which the last written number is kept between
	 * rows.
	 */
	private static final String KEY = "com.talrelin.jaf.web.tag.table.valuelist.tag.";

	private String property;

	private String align;

	private Integer defaultSort;

	private String adapterProperty = null;

	private Locale locale = null;

	public void setAlign(String align) {
		this.align = align;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Only "asc" or "desc" set a default sort; any other value, including null, leaves the
	 * previous setting in place.
	 */
	public void setSortable(String value) {
		if ("asc".equals(value)) {
			defaultSort = ValueListInfo.ASCENDING;
		} else if ("desc".equals(value)) {
			defaultSort = ValueListInfo.DESCENDING;
		}
	}

	// clear any body content left over before starting
	public int doStartTag() throws JspException {

		if (bodyContent != null) {
			bodyContent.clearBody();
		}

		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		// Both enclosing tags are needed: the space tag supplies the config and the value list,
		// and the row tag supplies the row number, style and display provider.
		ValueListSpaceTag parentRootTag = (ValueListSpaceTag) JspUtils.getParent(this, ValueListSpaceTag.class);
		DefaultRowTag parentRowTag = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);

		if (align != null) {
			setCellAttribute("align", align);
		}

		// append the className for the css style
		appendClassCellAttribute(parentRowTag.getRowStyleClass());

		ValueListConfigBean config = parentRootTag.getConfig();
		StringBuffer messageBuffer = new StringBuffer();

		if (locale == null) {
			locale = config.getLocaleResolver().resolveLocale((HttpServletRequest) pageContext.getRequest());
		}

		// Header info is added only on row 0, when the row tag collects column titles. The title
		// is looked up from titleKey through the message source, falling back to the key itself,
		// or else taken from title.
		if (parentRowTag.getCurrentRowNumber() == 0) {
			String message = titleKey == null ? title : config.getMessageSource().getMessage(titleKey, null, titleKey,
					locale);

			parentRowTag.addColumnInfo(new ColumnInfo(config.getDisplayHelper().help(pageContext, message),
					getAdapterProperty(), defaultSort, getAttributes()));
		}
		messageBuffer.append(parentRowTag.getDisplayProvider().getCellPreProcess(getCellAttributes()));
		// On row 0 the stored number is ignored, so a new table restarts its count.
		Integer recordnum = parentRowTag.getCurrentRowNumber() == 0 ? null : (Integer) pageContext.getAttribute(KEY);
		// The first number is the page offset plus one; for example, page 2 at 15 per page gives
		// 16. With no value list the number stays null and "null" is written.
		if (recordnum == null) {
			ValueList vl = parentRootTag.getValueList();
			if (vl != null) {
				int page = vl.getValueListInfo().getPagingPage();
				int per = vl.getValueListInfo().getPagingNumberPer();
				int num = (page - 1) * per + 1;
				recordnum = new Integer(num);
			}
		} else {
			// Each later row adds one to the stored number, giving 16, 17, 18 and so on.
			recordnum = new Integer(recordnum.intValue() + 1);
		}
		messageBuffer.append(recordnum);
		pageContext.setAttribute(KEY, recordnum);

		messageBuffer.append(parentRowTag.getDisplayProvider().getCellPostProcess());

		JspUtils.write(pageContext, messageBuffer.toString());

		// The state is cleared here because the locale is resolved only when it is null, and the
		// title and property feed the next header registration.
		resetAttributes();
		setTitle(null);
		setProperty(null);
		setSortable(null);
		setTitleKey(null);
		setLocale(null);
		setAdapterProperty(null);

		return 0;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @return Returns the adapterProperty.
	 */
	public String getAdapterProperty() {
		// Falls back to property when no adapter property is set.
		return (adapterProperty == null) ? property : adapterProperty;
	}

	/**
	 * @param sqlProperty
	 *            The adapterProperty to set.
	 */
	public void setAdapterProperty(String sqlProperty) {
		this.adapterProperty = sqlProperty;
	}
}
