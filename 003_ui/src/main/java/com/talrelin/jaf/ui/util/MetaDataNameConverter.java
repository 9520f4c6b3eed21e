/*
 * Builds a metadata class name by upper-casing the first letter and appending "MetaData": "order"
 * gives "OrderMetaData", while null or empty is returned unchanged.
 */
package com.talrelin.jaf.ui.util;

/**
 * 根据metadata来计算它的类名的一个类
 * 
 */
public class MetaDataNameConverter {

	public static String metaDateNameConverter(String metaDataName) {
		if (metaDataName == null || metaDataName.equals("")) {
			return metaDataName;
		}
		String metaDataClassName = metaDataName.substring(0, 1);
		metaDataClassName = metaDataClassName.toUpperCase();
		metaDataClassName = new StringBuilder(metaDataClassName).append(
				metaDataName.substring(1)).append("MetaData").toString();
		return metaDataClassName;
	}
}
