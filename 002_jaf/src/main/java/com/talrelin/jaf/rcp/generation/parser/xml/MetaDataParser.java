/*
 * Loads several metadata XML streams into one map keyed by the id attribute of each top-level
 * element. A composite element is parsed by CompositeElementParser and any other element by
 * ControlElementParser. The map is shared across all streams, so ids must be unique over the whole
 * set: a repeated id is logged and the later definition dropped, and an element without id is
 * logged and skipped. A stream that fails to parse throws, discarding what earlier streams
 * produced.
 */
package com.talrelin.jaf.rcp.generation.parser.xml;

import com.talrelin.jaf.rcp.generation.parser.IMetaDataParser;
import com.talrelin.jaf.rcp.generation.util.Dom4jUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public class MetaDataParser implements IMetaDataParser {

	private static Log _logger = LogFactory.getLog(MetaDataParser.class);
	
	/* (non-Javadoc)
	 * @see com.talrelin.jaf.rcp.generation.parser.IMetaDataParser#parser(java.util.List)
	 */
	public Map parser(List inputStreamList) {
		Map map = new HashMap();
		IXmlElementParser controlElementParser = new ControlElementParser();
		IXmlElementParser compositeElementParser = new CompositeElementParser();
		Iterator iter = inputStreamList.iterator();
		while(iter.hasNext()){
			// Each list entry must be an InputStream; any other type fails this cast with a
			// ClassCastException.
			InputStream in = (InputStream)iter.next();
			try {
				Document doc = Dom4jUtil.getDocumentFromInput(in);
				Element root = doc.getRootElement();
				int size = root.nodeCount();
				for(int j = 0 ;j < size ; j++){
					Node node = root.node(j);
					if(node instanceof Element){
						Element element = (Element)node;
						if(isCompositeElement(element)){
							Attribute attr = element.attribute("id");//$NON-NLS-1$
							if(attr != null){
								if(!isMetaDataExist(map,attr.getValue(),element))
									map.put(attr.getValue(), compositeElementParser.parserElement(element));
							}else{
								_logger.error("装载配置文件为格式错误:没有ID "+element.asXML());//$NON-NLS-1$
							}
						}else{
							Attribute attr = element.attribute("id");//$NON-NLS-1$
							if(attr != null){
								if(!isMetaDataExist(map,attr.getValue(),element))
									map.put(attr.getValue(), controlElementParser.parserElement(element));
							}else{
								_logger.error("装载配置文件为格式错误:没有ID "+element.asXML());//$NON-NLS-1$
							}
						}
					}
				}
			} catch (DocumentException e) {
				_logger.error("装载配置文件为格式错误 "+e.getMessage());//$NON-NLS-1$
				throw new RuntimeException("装载配置文件为格式错误"+e.getMessage());//$NON-NLS-1$
			}
		}
		
		return map;
	}
	
	private boolean isMetaDataExist(Map map,String ID,Element element){
		// Returning true means skip, so the first definition of an id wins; e.g. if two streams
		// both define id=main, the one listed first is kept.
		if(map.containsKey(ID)){
			_logger.error("装载配置文件为格式错误:定义ID重复 "+element.asXML());//$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	private boolean isCompositeElement(Element e){
		return e.getQName().getName().equals("composite");//$NON-NLS-1$
	}
	

}
