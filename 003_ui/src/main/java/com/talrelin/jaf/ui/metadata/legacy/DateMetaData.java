/*
 * Legacy date metadata that extends the non-legacy DateMetaData with an int length and with String
 * fields for change, display, fieldType, valueTableName and searchType.
 */
package com.talrelin.jaf.ui.metadata.legacy;

public class DateMetaData extends com.talrelin.jaf.ui.metadata.DateMetaData{
	public int length;
	public String change;
	public String display;

	public String fieldType;
	public String valueTableName;
	public String searchType;
	private static final long serialVersionUID = -3396820390095434169L;
}
