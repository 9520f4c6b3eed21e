/*
 * Parses a string of the form "jaf:display-value,display-value" into mapper entries. The entries
 * hold the display value, the underlying value and the fixed class name "String".
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.jaf.ui.metadata.MapperMetaData;

import java.util.ArrayList;
import java.util.List;

public class FactoryStringParser {
	private static String prefix = "jaf:";
	private static String valueSeparator = "-";
	private static String separator = ",";
	private static String underlyvalueclass = "String";//暂时仅支持String类型
	public static List<MapperMetaData> parse(String s){
		// A null string, or one without the prefix, returns null rather than an empty list.
		if(s!=null&&s.startsWith(prefix)){
			List<MapperMetaData> mapperlist = new ArrayList<MapperMetaData>();
			String mapperStrings = s.substring(prefix.length());
			String[] mapperStringArray = mapperStrings.split(separator);
			for(String mapperString: mapperStringArray ){
				// Splits at the first dash only: "A-1-2" gives display "A" and underlying value
				// "1-2". An entry with no dash is skipped, so "jaf:" alone yields an empty list.
				int posion = mapperString.indexOf(valueSeparator);
				if(posion==-1){
					continue;
				}
				MapperMetaData  mmd = new MapperMetaData();
				mmd.displayvalue = mapperString.substring(0,posion);
				mmd.underlyvalue = mapperString.substring(posion+1);
				mmd.underlyvalueclass = underlyvalueclass;
				mapperlist.add(mmd);
			}
			return mapperlist;
		}
		return null;
	}
}
