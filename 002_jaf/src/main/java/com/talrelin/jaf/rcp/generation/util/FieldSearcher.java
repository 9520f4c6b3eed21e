/*
 * Looks up a public field by name through reflection. getFields already includes public fields
 * inherited from superclasses and interfaces, so a match anywhere in that chain is returned here;
 * otherwise the result is null.
 */
package com.talrelin.jaf.rcp.generation.util;

import java.lang.reflect.Field;

/**
 * 查找字段工具类
 *
 */
public class FieldSearcher {
	/**
	 * 从Class的公共字段中查找指定名称的Field,如果无法找到指定字段就会找该Class的父类
	 * @param metaData
	 * @param propertyName
	 * @param findsuper  是否找父类
	 * @return
	 */
	static public Field findField(Class metaData,String propertyName,boolean findsuper){
		java.lang.reflect.Field[] f = metaData.getFields();
		for (int i = 0; i < f.length; i++) {
			if(f[i].getName().equals(propertyName))
				return f[i];
		}
		if(findsuper){
			if(metaData==Object.class)return null;
			findField(metaData.getSuperclass(),propertyName,findsuper);
		}
		return null;
	}
}
