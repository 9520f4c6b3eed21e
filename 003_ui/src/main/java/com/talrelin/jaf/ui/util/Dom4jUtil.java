/*
 * Parses XML from a stream with dom4j, and reads single attribute values from an element.
 */
package com.talrelin.jaf.ui.util;

import java.io.InputStream;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 使用Dom4j读取xml文件
 *
 */
public class Dom4jUtil {

	/**
	 * A parser that rejects any of these feature settings makes the call fail as a
	 * DocumentException before any input is read. The stream is not closed here.
	 */
	public static Document getDocumentFromInput(InputStream in) throws DocumentException {
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体和外部DTD
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return saxReader.read(in);
	}

	/**
	 * The attribute must exist. A missing name gives a null Attribute, and getValue then throws
	 * NullPointerException.
	 */
	public static String getAttributeValue(Element element, String name) {
		Attribute attribute = element.attribute(name);
		String attrValue = attribute.getValue();
		return attrValue;
	}
}
