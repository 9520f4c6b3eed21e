/*
 * String keys shared by the Excel parsers. They serve both as title-row names that locate columns
 * and as keys in the generated metadata maps. Some differ between the two roles: a bindingDto
 * column is stored under binding, and ref cells are collected under reflist.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

public class XlsPropertyConstants {
	public static final String _BINDING="binding";
	public static final String _MAPPER="mapper";
	public static final String _MAPPERLIST="mapperlist";

	
	public static final String _PROPERTY="property";

	public static final String _TABLE="table";
	public static final String _COMPOSITE="composite";
	public static final String _REF= "ref" ;
	public static final String _ENABLE="enable";
	public static final String _CONTROLLIST="controlList";
	public static final String _REQUIRED="required";
	public static final String _GROUPTITLE="groupTitle";
	public static final String _BINDINGDTO="bindingDto";
	public static final String _TITLE="title";
	public static final String _WIDTH ="width";
	public static final String _EDITORTYPE="editorType";
	public static final String _REFLIST ="reflist";
	public static final String _COULMNLIST ="columnList";	
	public static final String _LAYOUT="layout";
	public static final String _COMPOSITETYPE="compositetype";
	
}
