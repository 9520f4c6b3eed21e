/*
 * Common contract for turning one dom4j Element into a raw Map; the control and composite parsers
 * implement it.
 */
package com.talrelin.jaf.ui.parser.xml;

import java.util.Map;

import org.dom4j.Element;

public interface IXmlElementParser {
	public Map parserElement(Element element);
}
