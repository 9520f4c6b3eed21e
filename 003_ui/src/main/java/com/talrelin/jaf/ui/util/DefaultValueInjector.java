/*
 * Merges default property values for a class into a control's property map. injecDefaultValues
 * reads the class map's override setting and strips the setting keys from the map. It then fills
 * gaps from a cloned ControlMetaData base entry if asked. Finally it either overwrites the
 * control's values with the defaults or adds only the keys the control lacks. Example: defaults
 * {width=100, height=20} and control {width=50} give {width=50, height=20} when override is
 * allowed, and {width=100, height=20} when it is not.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.jaf.ui.constants.MetaDataConstants;

import java.util.Iterator;
import java.util.Map;

/**
 * 取得指定类型的缺省取值的Map，并对脚本定义中的数据进行赋值， 在某些允许继承的情况下，当前定义中的值优先于定义中的值
 * 
 */
public class DefaultValueInjector {
	/**
	 * 注入缺省值
	 * 
	 * @param 是classMap,metaDataMap,defaultMap通过定义好的Xml脚本取得的相应的数据
	 * 
	 *            classMap：DefaultMap中的子码表Map，有class作为key 查找
	 * 
	 *            defauleMap：DefauleMap
	 * 
	 *            metaDataMap：对脚本定义数据进行赋值的Map
	 */
	public static void injecDefaultValues(Map classMap, Map metaDataMap, Map metaDataDefineMap, boolean findBase) {
		// Must be read before removeSettingValue deletes the key. If the setting is absent, the
		// value is null and the equals check below throws NullPointerException.
		String allowOverride = getAllowOverride(classMap);
		// classMap itself is changed in place.
		removeSettingValue(classMap); // 去掉classMap中的class和Allowoverride的key和value
		if(findBase){
			// Base defaults only fill keys that classMap does not already have, so class-specific
			// values win.
			injectOtherClassDefaultValue(classMap, metaDataDefineMap , "ControlMetaData");
		}
		if (allowOverride.equals(MetaDataConstants.MetaDataDefineNotAllowoverride)) {
			metaDataMap.putAll(classMap); // classMap不允许继承则将 classMap中的所有属性赋值给
			// metaDataMap
		} else {
			getDefaultAllowOverride(metaDataMap, classMap);
		}
	}
	
	public static void injectOtherClassDefaultValue(Map classMap, Map metaDataDefineMap, String className){
		if(metaDataDefineMap.get(className) !=null){
			// Cloned so that removing the setting keys does not change the shared definition map.
			// If className is absent, classMap is left unchanged.
			Map baseClassMap = Cloner.getClonedDefineMap(metaDataDefineMap, className);
			removeSettingValue(baseClassMap);
			getDefaultAllowOverride(classMap, baseClassMap);
		}
	}

	/**
	 * 取得指定类型MetaDataDefine的Allowoverride属性
	 * 
	 * @param defaultMap中具体的类型的Map
	 * @return ALLOWOVERRIDE 表示允许继承
	 * @return NOT_ALLOWOVERRIDE 表示不允许继承
	 */
	private static String getAllowOverride(Map defaultMap) {
		String allowOverride = (String) defaultMap.get(MetaDataConstants.MetaDataDefineAllowoverride);
		return allowOverride;
	}

	/**
	 * 去掉classMap中的class和Allowoverride
	 * 
	 * @param classMap
	 */
	private static void removeSettingValue(Map classMap) {
		classMap.remove("class");
		classMap.remove(MetaDataConstants.MetaDataDefineAllowoverride);
	}

	/**
	 * 当允许属性继承的情况下，将第一情况下classMap中的属性取出来对classmetaDataMap进行赋值
	 * 
	 * @param metaDataMap
	 * @param classMap,进行了删除class和Allowoverride属性的classMap
	 */
	private static void getDefaultAllowOverride(Map metaDataMap, Map classMap) {
		// Net effect: every classMap entry whose key is missing from metaDataMap is copied over,
		// and existing keys are never replaced.
		Iterator classMapkeyIter = classMap.keySet().iterator();
		Object key;
		while (classMapkeyIter.hasNext()) {
			key = classMapkeyIter.next();
			// classMap中的key是否包含在属性metaDataMap中，如果包含，则不把classMap中的key对应的value赋给 metaDataMap，不包含，则赋值
			// 为了实现当，定义中的取值，Allowoverride属性为true，即允许继承，定义中可以对classMap中某一个属性进行赋值,
			// 则当两个map对同一个key都有对应的value时，取值以定义中的属性为主。
			if (!metaDataMap.containsKey(key)) {
				// Scans the entries to find the value for key, so the work grows with the square
				// of the classMap size.
				for (Iterator iterator = classMap.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (entry.getKey().equals(key)) {
						metaDataMap.put(key, entry.getValue());
					}
				}
			}
		}
	}
}
