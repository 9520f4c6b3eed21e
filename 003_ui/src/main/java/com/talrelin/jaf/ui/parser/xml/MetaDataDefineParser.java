/*
 * Parses a metadata-define XML stream into a Map keyed by the name of each child element of the
 * root. Each child must carry a class attribute. The class value, plus the value attribute of each
 * of the child's own children keyed by that grandchild's name, forms the entry's map. A repeated
 * root-child name, a grandchild without a value attribute, or unparsable XML is logged and thrown
 * as a RuntimeException. A missing class attribute is only logged and leaves a null entry.
 */
package com.talrelin.jaf.ui.parser.xml;

import com.talrelin.jaf.ui.parser.IMetaDataDefineParser;
import com.talrelin.jaf.ui.util.Dom4jUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public class MetaDataDefineParser implements IMetaDataDefineParser{
	private static Log _logger =LogFactory.getLog(MetaDataDefineParser.class);

	public Map parser(InputStream inputStream) {
		Document doc =getDefineDocument(inputStream);
		Map allMap = new HashMap();
		int size=doc.getRootElement().nodeCount();
		for(int i=0;i<size;i++){
			Node node =doc.getRootElement().node(i);
			if(node instanceof Element){
				Element e=(Element)node;
				Map classMap =parserElement(e);
				// Duplicates are judged by element name, not by any attribute, so two siblings
				// with the same name fail even when their class values differ.
				if(allMap.keySet().contains(e.getQName().getName())){
					_logger.error("配置了多个["+e.getQName().getName()+"]，请检查配置文件!");
					throw new RuntimeException("配置了多个["+e.getQName().getName()+"]，请检查配置文件!");
				}else{
					allMap.put(e.getQName().getName(), classMap);
				}				
			}
		}		
		return allMap;
	}
	/**
	 * Example: <text class="a.B"><width value="10"/></text> yields {class=a.B, width=10}; a child
	 * named class would overwrite the class value, because children are put after it.
	 */
	private Map parserElement(Element classElement) {
		Map map = new HashMap();
		Attribute attr=classElement.attribute("class");
		if(attr!=null){
			map.put("class", attr.getValue());
			int size=classElement.nodeCount();
			for(int i=0;i<size;i++){
				Node node=classElement.node(i);
				if(node instanceof Element){
					Element e=(Element)node;
					Attribute valueAttr=e.attribute("value");
					if(valueAttr==null){
						_logger.error("["+classElement.getQName().getName()+"]的子元素["+e.getQName().getName()+"]未配置value属性，请检查配置文件!");
						throw new RuntimeException("["+classElement.getQName().getName()+"]的子元素["+e.getQName().getName()+"]未配置value属性，请检查配置文件!");
					}
					String attrValue=valueAttr.getValue();
					map.put(e.getQName().getName(),attrValue );
				}
			}
		}else{
			// The null returned here is stored under the element name in parser, and a later
			// sibling with that name still counts as a duplicate.
			_logger.error("解析MetaDataDefine文件出错");
			return null;
		}
		return map;
	}
	private Document getDefineDocument(InputStream inputStream) {
		Document doc=null;
		try {
			doc=Dom4jUtil.getDocumentFromInput(inputStream);
		} catch (DocumentException e) {
			_logger.error("MetaDataDefine文件配置错误"+e.getMessage());
			throw new RuntimeException("MetaDataDefine文件配置错误"+e.getMessage());
		}
		return doc;
	}

	
}
