/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the row and column tags: the HTML attributes of the element they write.
 */
public abstract class AttributeTagSupport extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private Map cellAttributes = new LinkedHashMap();

	public void setCellAttribute(String name, String value) {
		cellAttributes.put(name, value);
	}

	/**
	 * Sets the CSS class of the element (the row's style class, for example).
	 */
	public void appendClassCellAttribute(String className) {
		if (className != null) {
			cellAttributes.put("class", className);
		}
	}

	/**
	 * The attributes as HTML text, each preceded by a space, e.g. ' align="right" class="odd"'.
	 */
	public String getCellAttributes() {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = cellAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(' ').append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
		}
		return sb.toString();
	}

	public void resetAttributes() {
		cellAttributes.clear();
	}
}
