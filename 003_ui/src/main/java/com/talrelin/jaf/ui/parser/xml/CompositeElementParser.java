/*
 * Turns a composite or container XML element into a Map with three entries. composite holds the
 * element's own attributes. compositeList holds one id map per ref child that names a composite or
 * container. controlList holds one map per child control, built by ControlElementParser. The three
 * helpers scan the same direct children independently, so a ref child that carries both kinds of
 * attribute appears in both lists.
 */
package com.talrelin.jaf.ui.parser.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class CompositeElementParser implements IXmlElementParser {

	/**
	 * Example: <composite id="c1"><ref composite="c2"/><ref metadata="t1"/><text
	 * id="t2"/></composite> gives composite {id=c1} and compositeList [{id=c2}]. Its controlList
	 * holds {id=t1} for the second ref, followed by the text element's map with its metaDataType
	 * and id=t2.
	 */
	public Map parserElement(Element element) {
		Map map = new HashMap();
		map.put("composite", parseCompositeAttr(element));
		map.put("compositeList",parseCompostieRefComposite(element));
		map.put("controlList",parseCompostieRefControl(element));
		return map;
	}
	
	/**
	 * Returns null only for a null element; otherwise returns a flat map of attribute names to
	 * values.
	 */
	private Map parseCompositeAttr(Element elt){
		if(elt!=null){
			Map map = new HashMap();
			Iterator i= elt.attributeIterator();
			while(i.hasNext()){
				Attribute attr=(Attribute)i.next();
				map.put(attr.getName(), attr.getValue());
			}
			return map;
		}
		return null;
	}
	/**
	 * A ref child that carries metadata becomes a control entry: metaDataType and metadata are
	 * dropped, id is set to the referenced value, and its other attributes are kept. A ref without
	 * metadata is skipped, and any other child element is parsed fully as a control.
	 */
	private List parseCompostieRefControl(Element element) {
		List list = new ArrayList();
		IXmlElementParser controlElementParser =new ControlElementParser();
		if(element!=null){
			int size = element.nodeCount();
			for(int i=0;i<size;i++){
				Node node = element.node(i);
				if(node instanceof Element){
					Element subElement =(Element)element.node(i);
					if(subElement.getQName().getName().equals("ref")){
						Attribute attr=subElement.attribute("metadata");
						if(attr!=null){
							Map map = controlElementParser.parserElement(subElement);
							map.remove("metaDataType");
							map.remove("metadata");
							map.put("id", attr.getValue());
							list.add(map);
						}
					}else{
						Map map = controlElementParser.parserElement(subElement);
						list.add(map);
					}
				}
			}
			return list;
		}else{
			// A null element yields an empty list, not null, unlike parseCompositeAttr.
			return list;
		}
	}
	/**
	 * Collects {id=value} for each ref child, reading composite first and falling back to
	 * container; non-ref children and refs with neither attribute are ignored.
	 */
	private List parseCompostieRefComposite(Element element) {
		List list = new ArrayList();
		if(element!=null){
			int size = element.nodeCount();
			for(int i=0;i<size;i++){
				Node node = element.node(i);
				if(node instanceof Element){
					Element subElement =(Element)element.node(i);
					if(subElement.getQName().getName().equals("ref")){
						Attribute attr=subElement.attribute("composite");
						if(attr==null){
							attr=subElement.attribute("container");
						}
						if(attr!=null){
							Map map =new HashMap();
							map.put("id", attr.getValue());
							list.add(map);
						}
					}
				}
			}
			return list;
		}else{
			return list;
		}
	}

}
