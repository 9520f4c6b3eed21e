/*
 * Turns a composite XML element into a map with three entries: its own attributes, the composites
 * it references, and the controls it holds. Child elements named ref point at other definitions
 * through a composite or metadata attribute. Any other child element is parsed in place by
 * ControlElementParser. Each call builds fresh maps and lists.
 */
package com.talrelin.jaf.rcp.generation.parser.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class CompositeElementParser implements IXmlElementParser {

    /* (non-Javadoc)
     * @see com.talrelin.jaf.rcp.generation.parser.xml.IXmlElementParser#parserElement(org.dom4j.Element)
     */
    public Map parserElement(Element element) {
        Map map = new HashMap();
        // The attributes are stored by name under composite; a null element gives null here and
        // empty lists for the two entries below.
        map.put("composite", parseCompositeAttr(element)); //$NON-NLS-1$
        map.put("compositeList", parseCompostieRefComposite(element)); //$NON-NLS-1$
        map.put("controlList", parseCompostieRefControl(element)); //$NON-NLS-1$
        return map;
    }

    private Map parseCompositeAttr(Element elt) {
        if (elt != null) {
            Map map = new HashMap();
            Iterator i = elt.attributeIterator();
            while (i.hasNext()) {
                Attribute attr = (Attribute) i.next();
                map.put(attr.getName(), attr.getValue());
            }
            return map;
        }
        return null;
    }
    
    /**
     * A ref child counts here only when it carries metadata. A ref with only a composite attribute
     * adds nothing, and a ref with both attributes lands in both lists.
     */
    private List parseCompostieRefControl(Element element){
    	List list = new ArrayList();
    	IXmlElementParser controlElementParser = new ControlElementParser();
    	if(element != null){
    		int size = element.nodeCount();
    		for(int i = 0; i< size ; i++){
    			Node node = element.node(i);
    			if(node instanceof Element){
    				Element subElement = (Element)element.node(i);
    				if(subElement.getQName().getName().equals("ref")){ //$NON-NLS-1$
    					Attribute attr = subElement.attribute("metadata"); //$NON-NLS-1$
    					if(attr != null){
    						Map map = controlElementParser.parserElement(subElement);
    						// The ref tag's converted type name and the metadata pointer are
    						// dropped, and the pointer's value becomes id, replacing any id
    						// attribute on the ref; e.g. <ref metadata="okBtn" width="80"/> yields
    						// {width=80, id=okBtn}.
    						map.remove("metaDataType"); //$NON-NLS-1$
    						map.remove("metadata"); //$NON-NLS-1$
    						map.put("id", attr.getValue()); //$NON-NLS-1$
    						list.add(map);
    					}
    				}else{
    					Map map = controlElementParser.parserElement(subElement);
						list.add(map);
    				}
    			}
    		}
    		return list;
    	}
    	return list;
    }
    
    private List parseCompostieRefComposite(Element element){
    	List list = new ArrayList();
    	if(element != null){
    		int size = element.nodeCount();
    		for(int i = 0; i< size ; i++){
    			Node node = element.node(i);
    			if(node instanceof Element){
    				Element subElement = (Element)element.node(i);
    				if(subElement.getQName().getName().equals("ref")){ //$NON-NLS-1$
    					Attribute attr = subElement.attribute("composite"); //$NON-NLS-1$
    					if(attr != null){
    						Map map = new HashMap();
    						map.put("id", attr.getValue()); //$NON-NLS-1$
    						list.add(map);
    					}
    				}
    			}
    		}
    		return list;
    	}
    	return list;
    	
    }
    
}
