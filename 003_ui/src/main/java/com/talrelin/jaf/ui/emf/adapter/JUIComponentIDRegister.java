/*
 * Keeps a process-wide map from component name to component id, so a name reference can be
 * resolved to an id. Registering a name again replaces its id, and get returns null for an unknown
 * name.
 */
package com.talrelin.jaf.ui.emf.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护JUIComponent的name和ID的对应关系,用于将name引用转换为ID引用
 * 描述及功能：JUIComponent的name和id映射关系控制类，由于在用EMF解析对话框时，
 * 要进行控件之间的引用，系统获取控件的方式是根据对象的引用获取，此处通过
 * name获取id，然后通过id获取实际对象
 */
public class JUIComponentIDRegister {
	private static final Map UICompositeIDs=new HashMap();
	public synchronized static void register(String UICompositeName,String UICompositeID){
		UICompositeIDs.put(UICompositeName, UICompositeID);
	}
	public synchronized static String get(String UICompositeName){
		return (String)UICompositeIDs.get(UICompositeName);
	}
}
