/*
 * Reads a define document and maps each top-level element's tag name to the settings inside it.
 * The class attribute and the value attribute of each element child become name-to-value pairs. An
 * element without class is logged and stored as null. A parse failure, a child without value, or a
 * tag name seen twice logs an error and throws a RuntimeException, so the caller gets no map at
 * all.
 */
package com.talrelin.jaf.rcp.generation.parser.xml;

import com.talrelin.jaf.rcp.generation.parser.IMetaDataDefineParser;
import com.talrelin.jaf.rcp.generation.util.Dom4jUtil;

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

public class MetaDataDefineParser implements IMetaDataDefineParser {

	private static Log _logger = LogFactory.getLog(MetaDataDefineParser.class);

	/* (non-Javadoc)
	 * @see com.talrelin.jaf.rcp.generation.parser.IMetaDataDefineParser#parser(java.io.InputStream)
	 */
	public Map parser(InputStream inputStream) {
		Document doc = getDefineDocument(inputStream);
		Map allMap = new HashMap();
		int size = doc.getRootElement().nodeCount();
		for(int i = 0 ;i<size ; i++){
			Node node = doc.getRootElement().node(i);
			if(node instanceof Element){
				Element e = (Element)node;
				Map classMap = parserElement(e);
				// The check runs after the element is parsed, so a child lacking value is reported
				// before a duplicate tag name, and the throw keeps the first entry from being
				// overwritten.
				if(allMap.keySet().contains(e.getQName().getName())){
					_logger.error("配置了多个["+e.getQName().getName()+"]，请检查配置文件!");//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					throw new RuntimeException("配置了多个["+e.getQName().getName()+"]，请检查配置文件!");//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				}
				allMap.put(e.getQName().getName(), classMap);
			}
		}
		return allMap;
	}
	
	private Map parserElement(Element classElement){
		Map map = new HashMap();
		Attribute attr = classElement.attribute("class"); //$NON-NLS-1$
		if(attr!=null){
			map.put("class", attr.getValue()); //$NON-NLS-1$
			int size = classElement.nodeCount();
			for(int i=0;i<size;i++){
				Node node = classElement.node(i);
				if(node instanceof Element){
					Element e = (Element)node;
					Attribute valueAttr = e.attribute("value");//$NON-NLS-1$
					if(valueAttr==null){
						_logger.error("["+classElement.getQName().getName()+"]的子元素["+e.getQName().getName()+"]未配置value属性，请检查配置文件!");//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
						throw new RuntimeException("["+classElement.getQName().getName()+"]的子元素["+e.getQName().getName()+"]未配置value属性，请检查配置文件!");//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					}
					String attrValue = valueAttr.getValue();
					// Child tag names are the keys, so a repeated child keeps its last value, and
					// a child named class replaces the class entry put above.
					map.put(e.getQName().getName(), attrValue);
				}
			}
			return map;
		}else{
			_logger.error("解析MetaDataDefine文件出错");//$NON-NLS-1$
		}
		return null;
	}
	
	private Document getDefineDocument(InputStream inputStream){
		Document doc = null;
		try {
			doc = Dom4jUtil.getDocumentFromInput(inputStream);
		} catch (DocumentException e) {
			_logger.error("MetaDataDefine文件配置错误"+e.getMessage());//$NON-NLS-1$
			throw new RuntimeException("MetaDataDefine文件配置错误"+e.getMessage());//$NON-NLS-1$
		}
		return doc;
	}

}
