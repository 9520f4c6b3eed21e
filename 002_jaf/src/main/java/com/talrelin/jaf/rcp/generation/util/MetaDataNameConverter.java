/*
 * Builds a metadata class name by upper-casing the first letter and appending MetaData: "button"
 * becomes "ButtonMetaData". Null and empty names pass through unchanged.
 */
package com.talrelin.jaf.rcp.generation.util;

/**
 * 将元数据作名称转换
 *
 */
public class MetaDataNameConverter {
	/**
	 * 将元数据MetaName转换为MetaDataName
	 * @param name
	 * @return metaData
	 */
	public static String metaDateNameConverter(String name){
		if(name!=null&&!name.equals("")){
			String s=name.substring(0, 1);
			s=s.toUpperCase();
			return s+name.substring(1)+"MetaData";
		}
		else
			return name;
	}
	
}
