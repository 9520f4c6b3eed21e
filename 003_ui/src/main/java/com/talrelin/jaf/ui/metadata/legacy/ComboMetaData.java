/*
 * Legacy combo metadata that extends the non-legacy ComboMetaData with four public String fields:
 * change, fieldType, valueTableName and searchType.
 */
package com.talrelin.jaf.ui.metadata.legacy;

public class ComboMetaData extends com.talrelin.jaf.ui.metadata.ComboMetaData{
	public String change;

	public String fieldType;

	public String valueTableName;

	public String searchType;
	
	private static final long serialVersionUID = -6678472808732327517L;
}
