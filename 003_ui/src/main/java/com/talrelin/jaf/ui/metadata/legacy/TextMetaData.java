/*
 * Legacy text metadata that adds int length, minValue and maxValue plus String change, display,
 * fieldType, valueTableName and searchType to the non-legacy TextMetaData; the ints start at zero.
 */
package com.talrelin.jaf.ui.metadata.legacy;

public class TextMetaData extends com.talrelin.jaf.ui.metadata.TextMetaData{
	public int length;
	
	public int minValue;
	
	public int maxValue;
	public String change;
	public String display;

	public String fieldType;

	public String valueTableName;
	public String searchType;
	private static final long serialVersionUID = -5851946475351735548L;

}
