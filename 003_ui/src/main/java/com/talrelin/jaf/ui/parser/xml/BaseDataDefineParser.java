/*
 * Parses a base-data definition XML stream into a Map keyed by the id attribute of each child
 * element of the root. Each child's attributes become a flat String map; id is removed from that
 * map and the rest is stored under the id. A repeated id or unparsable XML is logged and thrown as
 * a RuntimeException.
 */
package com.talrelin.jaf.ui.parser.xml;

import com.talrelin.jaf.ui.parser.IBaseDataDefineParser;
import com.talrelin.jaf.ui.util.Dom4jUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public class BaseDataDefineParser implements IBaseDataDefineParser {
	private static Log _logger =LogFactory.getLog(BaseDataDefineParser.class);
	public Map parser(InputStream inputStream) {
		Document doc =getDefineDocument(inputStream);
		Map baseDataMap = new HashMap();
		int size=doc.getRootElement().nodeCount();
		for(int i=0;i<size;i++){
			Node node =doc.getRootElement().node(i);
			if(node instanceof Element){
				Element e=(Element)node;
				Map singleDataMap =parserElement(e);
				// A child with no id attribute yields a null key: the first such child is stored
				// under null, and a second one counts as a duplicate and throws.
				String singleDataMapId = (String)singleDataMap.get("id");
				singleDataMap.remove("id");
				
				if(baseDataMap.keySet().contains(singleDataMapId)){
					_logger.error("配置了多个["+"id为"+singleDataMapId+"的"+"元数据"+"]，"+"请检查配置文件!");
					throw new RuntimeException("配置了多个["+"id为"+singleDataMapId+"的"+"元数据"+"]，"+"请检查配置文件!");

				}else{
					baseDataMap.put(singleDataMapId, singleDataMap);
				}

			}
		}		
		return baseDataMap;		
	}

	/**
	 * Copies every attribute name and value of the element into a new map; child elements and text
	 * are ignored.
	 */
	private Map parserElement(Element dataElement) {
		Map map = new HashMap();
		Iterator i=dataElement.attributeIterator();
		while(i.hasNext()){
			Attribute attr=(Attribute)i.next();
			map.put(attr.getName(), attr.getValue());
		}
		return map;
	}
	/**
	 * Wraps the checked DocumentException from Dom4jUtil in a RuntimeException that carries its
	 * message, so callers see an unchecked failure for bad XML.
	 */
	private Document getDefineDocument(InputStream inputStream) {
		Document doc=null;
		try {
			doc=Dom4jUtil.getDocumentFromInput(inputStream);
		} catch (DocumentException e) {
			_logger.error("BaseDataDefine文件配置错误"+e.getMessage());
			throw new RuntimeException("BaseDataDefine文件配置错误"+e.getMessage());
		}
		return doc;
	}	

}
