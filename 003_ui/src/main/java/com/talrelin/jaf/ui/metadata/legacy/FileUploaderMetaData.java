/*
 * Legacy file-uploader metadata that adds public String fields display, change, fieldType,
 * valueTableName and searchType to the non-legacy FileUploaderMetaData.
 */
package com.talrelin.jaf.ui.metadata.legacy;

public class FileUploaderMetaData extends com.talrelin.jaf.ui.metadata.FileUploaderMetaData{
	public String display;
	public String change;

	public String fieldType;
	
	public String valueTableName;
	
	public String searchType;
	
	private static final long serialVersionUID = -7037833195276046907L;
}
