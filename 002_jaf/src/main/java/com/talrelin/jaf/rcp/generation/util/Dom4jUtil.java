/*
 * Parses XML from a stream into a dom4j Document with external DTD loading and external entity
 * expansion switched off, and reads single attribute values from elements.
 */
package com.talrelin.jaf.rcp.generation.util;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 工具类
 *
 */
public class Dom4jUtil {

	/**
	 * 从输入流中得到Document对象.
	 * 
	 * @param in
	 * @return
	 */
	public static Document getDocumentFromInput(InputStream in)throws DocumentException {
		SAXReader saxReader=new SAXReader();
		// 不解析外部实体和外部DTD
		try {
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// A feature the parser rejects surfaces as DocumentException, the one checked type
			// callers already handle.
			throw new DocumentException(e);
		}
		Document document=saxReader.read(in);
		return document;
	}

	/**
	 * 获取一个元素的属性
	 * @param element
	 * @param name
	 * @return
	 */
	public static String getAttributeValue(Element element,String name){
		// attribute(name) returns null for an absent attribute, so the attribute must exist here.
		String attrValue=element.attribute(name).getValue();
		return attrValue;
	}
	

}
