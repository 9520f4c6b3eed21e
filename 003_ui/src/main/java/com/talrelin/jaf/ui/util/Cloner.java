/*
 * Returns a deep copy of one value from a map, made by Commons Lang serialization. Changes to the
 * copy do not reach the source map. The stored value must be Serializable, or the cast throws
 * ClassCastException.
 */
package com.talrelin.jaf.ui.util;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

public class Cloner {

	/**
	 * 通过克隆defineMap的方式获得指定类型的 DefineMap
	 * 
	 * @param defineMap
	 * @param className
	 * @return
	 */
	public static Map getClonedDefineMap(Map defineMap, String className) {
		// The value is cast to Map both before and after cloning, so it must be a serializable
		// Map.
		Map classMap = (Map) SerializationUtils.clone((Serializable) (Map) defineMap
				.get(className));
		return classMap;
	}

	/**
	 * 通过克隆controlMetaDataMap的方式获得指定类型的 RowMetaData Map的value
	 * 
	 * @param metaDataMap
	 * @param value
	 * @return
	 */
	public static Map getClonedControlMetaDataMap(Map metaDataMap, String value) {
		Map map = (Map) SerializationUtils.clone((Serializable) metaDataMap.get(value));
		return map;
	}
	
	public static Map getClonedCompositeMetaDataMap(Map compositeMap, String value){
		Map acompositeMap =(Map)cloneMapValue(compositeMap, value );
		return acompositeMap;
	}
	
	/**
	 * Shared by getClonedCompositeMetaDataMap. The caller casts the result to the expected type.
	 */
	private static Object cloneMapValue(Map map, String value){
		return SerializationUtils.clone((Serializable)map.get(value) );
	}
}
