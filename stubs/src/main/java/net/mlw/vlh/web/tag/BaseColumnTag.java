/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag;

/**
 * Base of the column tags: the column title (or a message key for it) and extra attributes
 * that are passed to the header through the column info.
 */
public abstract class BaseColumnTag extends AttributeTagSupport {

	private static final long serialVersionUID = 1L;

	protected String title;

	protected String titleKey;

	private String attributes;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleKey(String titleKey) {
		this.titleKey = titleKey;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}
}
