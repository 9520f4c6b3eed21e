/*
 * Reads a configuration dom4j Document into a Map of file locations. parser uses intFilePath to
 * collect the path attributes from the children of the single MetaDatafiles, MenuDataFiles and
 * ModuleDataFiles elements. It then takes the path of the single MetaDataDefinefile element and
 * reads the root's debug flag. If any of these sections is missing or repeated, the code logs the
 * problem and throws a RuntimeException.
 */
package com.talrelin.jaf.ui.parser.define;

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
	private static Log _logger =LogFactory.getLog(GenerationFilePathParser.class);

	/**
	 * Returns MetaDatafiles, MenuDataFiles and ModuleDataFiles mapped to Lists of path strings,
	 * MetaDataDefinefile mapped to a String that is null when that element has no path attribute,
	 * and debug mapped to the String "true" or "false".
	 */
	public static Map parser(Document doc) {
		List metaDataPathList =new ArrayList();
		List menuDataPathList =new ArrayList();
		List moduleDataPathList =new ArrayList();
		String definePath=null;
		// debug stays "false" unless the root has a debug attribute exactly equal to "true";
		// values such as "TRUE" or "yes" leave it "false".
		String debug ="false";
		Attribute debugAttr=doc.getRootElement().attribute("debug");
		if(debugAttr!=null){
			String debugValue=debugAttr.getValue();
			if(debugValue!=null&&debugValue.equals("true")){
				debug="true";
			}
		}


		// Each call throws before the map is built if its section is absent or duplicated, so the
		// call order only decides which error is reported first.
		intFilePath(metaDataPathList,"MetaDatafiles",doc);
		intFilePath(menuDataPathList,"MenuDataFiles",doc);
		intFilePath(moduleDataPathList,"ModuleDataFiles",doc);

		
		// The //MetaDataDefinefile expression searches the whole document, so exactly one such
		// element must exist at any depth. Zero or several matches throw. A single match without a
		// path attribute leaves definePath null without error.
		List nodeList=doc.selectNodes("//MetaDataDefinefile");
		if(nodeList!=null&&nodeList.size()==1){
			Element e =(Element)nodeList.get(0);
			Attribute attr=e.attribute("path");
			if(attr!=null){
				definePath=attr.getValue();
			}
		}else{
			_logger.error("定义MetaDataDefinefile错误，没有定义Define文件或定义重复");
			throw new RuntimeException("定义MetaDataDefinefile错误，没有定义Define文件或定义重复");
		}
		
		Map map = new HashMap();
		map.put("MetaDatafiles", metaDataPathList);
		map.put("MenuDataFiles", menuDataPathList);
		map.put("ModuleDataFiles", moduleDataPathList);
		map.put("MetaDataDefinefile", definePath);
		map.put("debug", debug);
		
		return map;
	}
	/**
	 * Appends, in document order, the path attribute of each child element of the one element
	 * named fileType to filePathList; the //fileType expression matches that element at any depth.
	 */
	private static void intFilePath(List filePathList,String fileType,Document doc){
		List nodeList=doc.selectNodes("//"+fileType);
		if(nodeList!=null&&nodeList.size()==1){
			Element e =(Element)nodeList.get(0);
			// nodeCount also counts text and comment nodes, which the instanceof check below
			// skips.
			int size=e.nodeCount();
			for(int i=0;i<size;i++){
				Node node=e.node(i);
				if(node instanceof Element){
					Element ep=(Element)node;
					Attribute attr=ep.attribute("path");
					// A child without a path attribute is only logged and skipped, so the list can
					// be shorter than the child count, or empty.
					if(attr!=null){
						filePathList.add(attr.getValue());
					}else{
						_logger.error("定义"+fileType+"的file段文件没有Path内容");
					}
				}
			}
		}else{
			_logger.error("定义"+fileType+"错误，没有定义文件或定义重复");
			throw new RuntimeException("定义"+fileType+"错误，没有定义Define文件或定义重复");
		}
	}
}
