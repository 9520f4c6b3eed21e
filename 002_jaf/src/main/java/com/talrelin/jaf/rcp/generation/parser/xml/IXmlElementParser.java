/*
 * Contract for turning one dom4j element into a map of its parsed contents.
 */
package com.talrelin.jaf.rcp.generation.parser.xml;

import java.util.Map;

import org.dom4j.Element;

public interface IXmlElementParser {
	public Map parserElement(Element element);
}
