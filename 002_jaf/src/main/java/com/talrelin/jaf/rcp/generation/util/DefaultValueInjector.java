package com.talrelin.jaf.rcp.generation.util;

import java.util.Iterator;
import java.util.Map;

/**
 * 注入缺省值
 */
public class DefaultValueInjector {
	
	/**
	 * 注入缺省值 1.通过基类，2.通过缺省MetaData定义，通过设置的allowOverride确定使用那种注入模式
	 * @param classMap
	 * @param metaDataMap
	 * @param metaDataDefineMap
	 * @param findBase
	 */
	public static void injecDefaultValues(Map classMap,Map metaDataMap,Map metaDataDefineMap,boolean findBase){
		// This must be read before removeSettingValue, which deletes the key. If classMap has no
		// allowoverride entry, allowOverride is null and only the missing keys are added
		// below.
		String allowOverride=getAllowOverride(classMap);
		removeSettingValue(classMap);
		//注入缺省值,使用基类
		if(findBase){
			// Base-class defaults only fill keys that classMap does not already hold.
			injectOtherClassDefaultValue(classMap, metaDataDefineMap,MetaDataConstants.MetaDataBaseClass);
		}
		// "false" copies every classMap entry over metaDataMap and replaces what it holds. Any
		// other value only adds the keys that metaDataMap lacks.
		if(MetaDataConstants.MetaDataDefineNotAllowoverride.equals(allowOverride)){
			metaDataMap.putAll(classMap);
		}else{
			getDefaultAllowOverride(metaDataMap,classMap);
		}
	}
	
	public static void injectOtherClassDefaultValue(Map classMap,Map metaDataDefineMap,String className){		
		if(metaDataDefineMap.get(className)!=null){
			// Clone the entry so the key removal below does not change the shared define map.
			Map baseClassMap = Cloner.getClonedDefineMap(metaDataDefineMap, className);
			// The base class's own class and allowoverride entries must not leak into classMap.
			removeSettingValue(baseClassMap);
			getDefaultAllowOverride(classMap,baseClassMap);
		}
			
	}
	/**
	 * 获取是否allowOverride
	 * @param defaultMap
	 * @return
	 */	
	private static String getAllowOverride(Map defaultMap){
		String allowOverride=(String)defaultMap.get(MetaDataConstants.MetaDataDefineAllowoverride);	
		return allowOverride;
	}
	
	/**
	 * 移除已经设置过的参数
	 * @param classMap
	 */
	private static void removeSettingValue(Map classMap){
		classMap.remove(MetaDataConstants.MetaDataDefineAttrClass);
		classMap.remove(MetaDataConstants.MetaDataDefineAllowoverride);
	}
	
	/**
	 * 通过元数据定义填充用户数据记录,不覆盖已经设定了的值
	 * @param classMap
	 * @param baseClassMap
	 */
	private static void getDefaultAllowOverride(Map classMap,Map baseClassMap){
		Iterator baseClassMapkeyIter=baseClassMap.entrySet().iterator();	
		while(baseClassMapkeyIter.hasNext()){
			Map.Entry baseClassEntry=(Map.Entry)baseClassMapkeyIter.next();
			Object key=baseClassEntry.getKey();
			// A key that is present with a null value still counts as set and is not filled.
			if(!classMap.containsKey(key))
				classMap.put(key,baseClassMap.get(key));
		}		
	}

}
