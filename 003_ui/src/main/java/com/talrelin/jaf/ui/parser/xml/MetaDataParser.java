/*
 * Merges any number of metadata XML streams into one Map keyed by the id attribute of each child
 * element of each root. Children named composite or container are parsed by CompositeElementParser
 * and all others by ControlElementParser, with both parser instances reused across streams. A
 * missing or duplicate id is only logged and the element skipped, so the first definition seen is
 * kept. Malformed XML throws a RuntimeException and stops the load.
 */
package com.talrelin.jaf.ui.parser.xml;

import com.talrelin.jaf.ui.parser.IMetaDataParser;
import com.talrelin.jaf.ui.util.Dom4jUtil;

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
	private static Log _logger =LogFactory.getLog(MetaDataParser.class);

	public Map parser(List inputStreamList) {
		Map map = new HashMap();
		IXmlElementParser controlElementParser =new ControlElementParser();
		IXmlElementParser compositeElementParser =new CompositeElementParser();
		// Streams are read in list order, so when two files define the same id, the one earlier in
		// the list wins.
		Iterator iter = inputStreamList.iterator();
		while(iter.hasNext()){
			// Each list element must be an InputStream, or this cast throws ClassCastException.
			InputStream in = (InputStream)iter.next();
			try {
				Document doc = Dom4jUtil.getDocumentFromInput(in);

				Element root = doc.getRootElement();
				int size = root.nodeCount();
				for(int j=0;j<size;j++){
					Node node=root.node(j);
					if(node instanceof Element){
						Element element=(Element)node;
						if(isCompositeElement(element)){
							Attribute attr=element.attribute("id");
							if(attr!=null){
								// isMetaDataExist logs the duplicate, so a repeated id is dropped
								// without stopping the load.
								if(!isMetaDataExist(map,attr.getValue(),element)){
									map.put(attr.getValue(), compositeElementParser.parserElement(element));
								}
							}else{
								_logger.error("装载配置文件为格式错误:没有ID "+element.asXML());
							}
						}else{
							Attribute attr=element.attribute("id");
							if(attr!=null){
								if(!isMetaDataExist(map,attr.getValue(),element)){
									map.put(attr.getValue(), controlElementParser.parserElement(element));
								}
							}else{
								_logger.error("装载配置文件为格式错误:没有ID "+element.asXML());
							}
						}
					}
				}
			} catch (DocumentException e) {
				// A parse failure aborts the whole call and discards the entries gathered from
				// earlier streams.
				_logger.error("装载配置文件为格式错误 "+e.getMessage());
				throw new RuntimeException("装载配置文件为格式错误"+e.getMessage());
			}
		}
		return map;
	}
	/**
	 * Returns true and logs the offending element's XML when ID is already a key; it never adds to
	 * the map itself.
	 */
	private boolean isMetaDataExist(Map map, String ID, Element element) {
		if(map.containsKey(ID)){
			_logger.error("装载配置文件为格式错误:定义ID重复 "+element.asXML());
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Matches exact, case-sensitive names only, so elements named Composite or CONTAINER are
	 * parsed as controls.
	 */
	private boolean isCompositeElement(Element e) {
		if(e.getQName().getName().equals("composite")){
			return true;
		}else if(e.getQName().getName().equals("container")){
			return true;
		}else{
			return false;
		}
	}

}
