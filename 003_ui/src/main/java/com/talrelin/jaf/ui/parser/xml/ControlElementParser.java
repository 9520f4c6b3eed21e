/*
 * Converts a control XML element into a Map. metaDataType holds the element name run through
 * MetaDataNameConverter, and each attribute is copied by name. The first child element whose name
 * contains "list", in any case, is stored under its own name as a List of maps, built by recursing
 * into its element children.
 */
package com.talrelin.jaf.ui.parser.xml;

import com.talrelin.jaf.ui.util.MetaDataNameConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class ControlElementParser implements IXmlElementParser {

	public Map parserElement(Element element) {
		Map map = new HashMap();
		map.put("metaDataType", MetaDataNameConverter.metaDateNameConverter(element.getQName().getName()));
		Iterator i= element.attributeIterator();
		
		// Attributes are put after metaDataType, so an attribute literally named metaDataType
		// overwrites the converted name.
		while(i.hasNext()){
			Attribute attr=(Attribute)i.next();
			map.put(attr.getName(), attr.getValue());
		}
		Element subListElement=getSubListElement(element);
		if(subListElement!=null){
			map.put(subListElement.getQName().getName(), parserList(subListElement));
		}
		
		return map;		
	}
	/**
	 * The test is a case-insensitive substring match, so names such as itemList or LISTS match;
	 * only the first matching child is returned and later ones are ignored.
	 */
	private Element getSubListElement(Element elt) {
		int size = elt.nodeCount();
		for(int i=0;i<size;i++){
			Node node = elt.node(i);
			if(node instanceof Element){
				Element proElt=(Element)node;
				String eltName=proElt.getQName().getName().toLowerCase();
				if(eltName.indexOf("list")!=-1){
					return proElt;
				}
			}
		}
		return null;
		
	}
	/**
	 * Each element child is parsed with parserElement, so nested lists recurse to any depth; text
	 * nodes are skipped.
	 */
	private List parserList(Element subListElement) {
		 List list = new ArrayList();
		 int size = subListElement.nodeCount();
		 for(int i=0;i<size;i++){
			 Node node = subListElement.node(i);
			 if(node instanceof Element){
				 Element subelt=(Element)node;
				 list.add(parserElement(subelt));
			 }
		 }
		 return list;
	}

}
