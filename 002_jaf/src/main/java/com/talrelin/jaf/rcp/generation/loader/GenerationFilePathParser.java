/*
 * Reads the generation config document into a map with three keys. "MetaDatafiles" holds the list
 * of path attributes from that element's children, "MetaDataDefinefile" holds a path string or
 * null, and "debug" holds "true" or "false".
 */
package com.talrelin.jaf.rcp.generation.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class GenerationFilePathParser {
	private static Log _logger = LogFactory.getLog(GenerationFilePathParser.class);

	public static Map parser(Document doc) {
		List metaDataPathList = new ArrayList();
		String definePath = null;
		String debug = "false";
		// Only the exact value "true" on the root enables debug. "TRUE" or a missing attribute
		// leaves "false".
		Attribute debugAttr = doc.getRootElement().attribute("debug");
		if (debugAttr != null) {
			String debugValue = debugAttr.getValue();
			if (debugValue != null && debugValue.equals("true"))
				debug = "true";
		}

		// The "//" expression searches the whole document. Exactly one element is required, and
		// zero or duplicates throw.
		List nodeList = doc.selectNodes("//MetaDatafiles");
		if (nodeList == null || nodeList.size() != 1) {
			_logger.error("定义MetaDatafiles错误，没有定义文件或定义重复");
			throw new RuntimeException("定义MetaDatafiles错误，没有定义Define文件或定义重复");
		}

		Element e = (Element) nodeList.get(0);
		int size = e.nodeCount();
		// Text and comment nodes are skipped and child element names are not checked. Children
		// without a path are logged and dropped, so the list can be shorter than the number of
		// children.
		for (int i = 0; i < size; i++) {
			Node node = e.node(i);
			if (node instanceof Element) {
				Element ep = (Element) node;
				Attribute attr = ep.attribute("path");
				if (attr != null) {
					metaDataPathList.add(attr.getValue());
				} else {
					_logger.error("定义MetaDatafiles的file段文件没有Path内容");
				}
			}
		}
		nodeList = doc.selectNodes("//MetaDataDefinefile");
		if (nodeList == null || nodeList.size() != 1) {
			_logger.error("定义MetaDataDefinefile错误，没有定义Define文件或定义重复");
			throw new RuntimeException("定义MetaDataDefinefile错误，没有定义Define文件或定义重复");
		}
		e = (Element) nodeList.get(0);
		Attribute attr = e.attribute("path");
		// Without a path attribute the map stores null for the define file.
		if (attr != null) {
			definePath = attr.getValue();
		}
		Map map = new HashMap();
		map.put("MetaDatafiles", metaDataPathList);
		map.put("MetaDataDefinefile", definePath);
		map.put("debug", debug);
		return map;
	}
}
