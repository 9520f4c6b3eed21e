/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.util;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writing helpers for the value list tags.
 */
public class JspUtils {

	/**
	 * The nearest enclosing tag of the given class, or null.
	 */
	public static Tag getParent(Tag tag, Class parentClass) {
		return TagSupport.findAncestorWithClass(tag, parentClass);
	}

	/**
	 * Writes to the current writer (inside a body tag: that tag's body content).
	 */
	public static void write(PageContext pageContext, String text) throws JspException {
		print(pageContext.getOut(), text);
	}

	/**
	 * Writes to the writer outside the current body content, i.e. past the tag whose body is being
	 * evaluated; without body content, to the current writer.
	 */
	public static void writePrevious(PageContext pageContext, String text) throws JspException {
		JspWriter out = pageContext.getOut();
		if (out instanceof BodyContent) {
			out = ((BodyContent) out).getEnclosingWriter();
		}
		print(out, text);
	}

	private static void print(JspWriter out, String text) throws JspException {
		try {
			out.print(text);
		} catch (IOException e) {
			throw new JspException(e.toString());
		}
	}
}
