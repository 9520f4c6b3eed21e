package com.talrelin.jaf.rcp.generation.util;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

/**
 * 通过序列化的深度克隆工具
 * @see org.apache.commons.lang.SerializationUtils
 */
public class Cloner{
	/**
	 * 克隆metaDataDefineMap中类名定义
	 * @param defineMap
	 * @param className
	 * @return
	 */
	public static Map getClonedDefineMap(Map defineMap,String className){
		// Only the entry under className is copied; the whole define map is left as it is. A value
		// that is not a Map throws ClassCastException.
		Map classMap = (Map)cloneMapValue(defineMap, className);
		return classMap;
	}
	/**
	 * 克隆ControlmetaData
	 * @param metaDataMap
	 * @param value
	 * @return
	 */
	public static Map getClonedControlMetaDataMap(Map metaDataMap,String value){
		Map map = (Map)cloneMapValue(metaDataMap, value);
		return map;
	}
	
	/**
	 * 克隆组成面板的定义
	 * @param compositeMap
	 * @param value
	 * @return
	 */
	public static Map getClonedCompositeMetaDataMap(Map compositeMap,String value){
		Map acompositeMap = (Map)cloneMapValue(compositeMap, value);
		return acompositeMap;
	}
	
	/**
	 * 克隆map中key对应的值
	 * @param map
	 * @param value
	 */
	private static Object cloneMapValue(Map map,String value){
		// The copy is a deep copy made by serializing, so callers can change it freely. The stored
		// value must be Serializable, or the cast throws ClassCastException.
		return SerializationUtils.clone((Serializable)map.get(value));
	}	
}
