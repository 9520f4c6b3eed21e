/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.web.tag.support.ColumnInfo;
import net.mlw.vlh.web.tag.support.HtmlDisplayProvider;
import net.mlw.vlh.web.util.JspUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Row tag: evaluates its body once per row of the enclosing root tag's value list, with the row
 * in the page attribute named by bean. Column tags register their column info on the first row;
 * subclasses write the header and the rows in doAfterBody.
 */
public abstract class DefaultRowTag extends AttributeTagSupport {

	private static final long serialVersionUID = 1L;

	protected static final Log LOGGER = LogFactory.getLog(DefaultRowTag.class);

	protected ValueListSpaceTag _parent;

	protected List columns = new ArrayList();

	protected int currentRowNumber;

	protected String bean = "row";

	protected Object beanInPageScope;

	private Iterator rows;

	public int doStartTag() throws JspException {
		_parent = (ValueListSpaceTag) JspUtils.getParent(this, ValueListSpaceTag.class);
		if (_parent == null) {
			throw new JspException("The row tag must be inside a value list root tag.");
		}
		columns.clear();
		currentRowNumber = 0;
		ValueList valueList = _parent.getValueList();
		rows = (valueList == null || valueList.getList() == null) ? null : valueList.getList().iterator();
		return processIteration() == EVAL_BODY_AGAIN ? EVAL_BODY_BUFFERED : SKIP_BODY;
	}

	/**
	 * Puts the next row into page scope and returns EVAL_BODY_AGAIN, or SKIP_BODY after the last.
	 */
	protected int processIteration() {
		if (rows != null && rows.hasNext()) {
			beanInPageScope = rows.next();
			pageContext.setAttribute(bean, beanInPageScope);
			return EVAL_BODY_AGAIN;
		}
		beanInPageScope = null;
		pageContext.removeAttribute(bean);
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		rows = null;
		return EVAL_PAGE;
	}

	public void addColumnInfo(ColumnInfo info) {
		columns.add(info);
	}

	public int getCurrentRowNumber() {
		return currentRowNumber;
	}

	/**
	 * Rows alternate between the CSS classes odd and even, starting with odd.
	 */
	public String getRowStyleClass() {
		return currentRowNumber % 2 == 0 ? "odd" : "even";
	}

	public HtmlDisplayProvider getDisplayProvider() {
		return _parent.getConfig().getDisplayProvider();
	}

	public void setBean(String bean) {
		this.bean = bean;
	}
}
