/*
 * Flattens a control element into a map: a metaDataType entry derived from the tag name, then each
 * attribute by name, then at most one nested list. getSubListElement finds the list child, and
 * each of that child's element children is parsed by calling parserElement again, so lists nest to
 * any depth.
 */
package com.talrelin.jaf.rcp.generation.parser.xml;

import com.talrelin.jaf.rcp.generation.util.MetaDataNameConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class ControlElementParser implements IXmlElementParser {

	public Map parserElement(Element element){
		Map map = new HashMap();
		map.put("metaDataType", MetaDataNameConverter.metaDateNameConverter(element.getQName().getName())); //$NON-NLS-1$
		Iterator i = element.attributeIterator();
		while(i.hasNext()){
			Attribute attr = (Attribute)i.next();
			// Put after metaDataType, so an attribute literally named metaDataType replaces the
			// converted tag name.
			map.put(attr.getName(), attr.getValue());
		}
		Element subListElement = getSubListElement(element);
		if(subListElement != null){
			map.put(subListElement.getQName().getName(), parserList(subListElement));
		}
		return map;
	}
	
	private Element getSubListElement(Element elt){
		int size = elt.nodeCount();
		for(int i = 0;i < size ; i++){
			Node node = elt.node(i);
			if(node instanceof Element){
				Element proElt = (Element)node;
				String eltName = proElt.getQName().getName();
				// Only the first child whose name contains List is used, e.g. itemList; any later
				// list children are ignored.
				if(eltName.indexOf("List")!=-1) //$NON-NLS-1$
					return proElt;
			}
		}
		return null;
	}
	
	private List parserList(Element subListElement) {
		List list = new ArrayList();
		int size = subListElement.nodeCount();
		for(int i = 0;i < size ; i++){
			Node node = subListElement.node(i);
			if(node instanceof Element){
				Element subelt = (Element)node;
				list.add(parserElement(subelt));
			}
		}
		return list;
	}
	
}
