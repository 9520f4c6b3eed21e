/*
 * Holds shared string keys and values for reading the control metadata XML, for the maps built
 * from it and for generation settings. As interface fields, all of them are implicitly public
 * static final. Five entries are typed Object and are filled by the static methods at the bottom,
 * each returning a string literal, so equals on them still compares text. Static methods in an
 * interface need Java 8 or later.
 */
package com.talrelin.jaf.rcp.generation.util;

/**
 * 存放一些公用的常量
 *
 */
public interface MetaDataConstants {
	/** 控件的xml元数据文件路径 */
	final static String ControlMetaDataXmlPath="D:/work study/xml/parseXML2/src/ControlMetaDatas.xml";
	/** 控件的xml父元素的name属性名称  */
	final static String ControlMetaDataElementAttrName="name";
	/** 控件的xml父元素的id属性名称 */
	final static String ControlMetaDataElementAttrId="id";
	/** 控件的元数据定义xml文件路径 */
	final static String MetaDataDefineXmlPath="D:/work study/xml/parseXML2/src/MetaDataDefine.xml";
	/** 控件元数据定义MetaDataDefineXmlPath的CLASS属性*/
	final static String MetaDataDefineAttrClass="class";
	/** 控件元数据定义MetaDataDefineXmlPath的VALUE属性*/
	final static String MetaDataDefinePropertyValue="value";
	/** 控件ControlMetaDatas allowoverride配置*/
	final static Object MetaDataDefineAllowoverride=createMetaDataDefineAllowoverride();
	/** 组成面板composite标签 */
	final static String CompositeElementName="composite";
	/** 组成面板composite标签id属性  */
	final static String CompositeElementId="id";
	/** 组成面板ref标签名称 */
	final static String CompositeRefElementName="ref";
	/** 组成面板ref标签属性名称 */
	final static String CompositeRefControlMetaDataAttrName="metadata";
	/**
	 * Attribute on a ref element that names a nested composite, beside
	 * CompositeRefControlMetaDataAttrName for a control.
	 */
	final static String CompositeRefCompositeAttrName="composite";
	/** 标示标签<CompositeMetaData>中有多个组成面板composite组成 */
	final static String CompositeMetaData="CompositeMetaData";
	/**
	 * Keys of the map built for a composite: its attribute entry, then the lists of referenced
	 * composites and referenced controls.
	 */
	final static String CompositeMapComopositeAttrMapKey="composite";
	/** 组成面板ref的list  */
	final static String CompositeMapRefComopositeListKey="compositeList";
	final static String CompositeMapRefControlListKey="controlList";
	final static String MetaDataType="metaDataType";
	/**
	 * Name of the define entry whose values DefaultValueInjector uses as the base class when
	 * findBase is set.
	 */
	final static String MetaDataBaseClass="ControlMetaData";
	final static String LabelMetaDataClass="LabelMetaData";
	final static String ButtonMetaDataClass="ButtonMetaData";
	final static String TableMetaDataClass="TableMetaData";
	final static String LabelMetaDataAttrName="caption";
	final static String RootMetaDataElementName="MetaData";
	/** 控件元数据定义为不覆盖父类 */
	final static Object MetaDataDefineNotAllowoverride=createMetaDataDefineNotAllowoverride();
	
	final static String MetaDataPropertyList="List";
	final static String MetaDataPropertyClass="Class";
	
	/** 详细信息面板元数据文件列表 */
	final static String FileRoot="files";
	/**
	 * Element and attribute names used by the file list that points to metadata files and the
	 * metadata define file.
	 */
	final static String FileMetaDatafiles="MetaDatafiles";
	final static String FileMetaDataDefinefile="MetaDataDefinefile";
	final static String Filefile="file";
	final static String Filepath="path";
	
	final static String Debug = "debug";
	
	final static String ROWLAYOUT = "rowLayout";
	/** SWT.LEFT字符串 */
	final static String SWT_LEFT = "LEFT";
	final static String SWT_NONE = "NONE";
	
	final static String GENERATE_DATA_KEY = "jaf";
	
	final static String NORMAL = "normal";
	
	final static String PAGING = "paging";
	
	final static String PAGING_RCP = "pagingrcp";
	/** 左圆括号*/
	final static String LEFT_BRACKET = "(";
	/** 右圆括号*/
	final static String RIGHT_BRACKET = ")";
	/** 星号*/
	final static String PROPERTY_ASTERISK = "*";
	/** 空格*/
	final static String PROPERTY_BLANK = " ";
	/** 冒号*/
	final static String PROPERTY_COLON = ":";
	/** 点号*/
	final static String PROPERTY_DOT = ".";
	/** 逗号*/
	final static String PROPERTY_SEPARATOR = ",";
	
	final static String META_DATA_KEY = "META_DATA_KEY";
	
	final static String NOT_NULL = "不能为空";
	
	final static String EDITOR_TYPE_COMBO = "combo";
	
	final static String EDITOR_TYPE_TEXT = "text";
	//精确型的下拉框
	final static Object PAGING_RCP_SINGL = createPagingRcpSingl();
	 //精确性或者非精确型的textMetaData; 
	final static Object PAGING_RCP_MULT = createPagingRcpMult();
	
	final static Object TYPE = createType();
	
	final static String VIEW = "view";
	
	final static String BUTTON = "button";
	
	final static String BUTTON_VALUE = "button_value";
	
	/**
	 * Gives the allowoverride key, which DefaultValueInjector reads from a class map and then
	 * removes.
	 */
	static Object createMetaDataDefineAllowoverride() {
		//控件ControlMetaDatas allowoverride配置
		final String MetaDataDefineAllowoverride="allowoverride";
		return MetaDataDefineAllowoverride;
	}
	/**
	 * DefaultValueInjector compares this text with a class map's allowoverride value. Only an
	 * exact "false" lets every class entry replace existing ones; anything else, including null,
	 * only fills keys that are missing.
	 */
	static Object createMetaDataDefineNotAllowoverride() {
		final String METADATA_DEFINE_NOT_ALLOW_OVERRIDE = "false";
		return METADATA_DEFINE_NOT_ALLOW_OVERRIDE;
	}
	/**
	 * This method and the next two return plain literals, so each constant's value is just that
	 * text.
	 */
	static Object createPagingRcpSingl() {
		final String PAGING_RCP_SINGL = "PAGING_RCP_SINGL"; 
		return PAGING_RCP_SINGL;
	}
	static Object createPagingRcpMult() {
		final String PAGING_RCP_MULT = "PAGING_RCP_MULT"; 
		  return PAGING_RCP_MULT;
	}
	static Object createType() {
		final String TYPE = "type";
		return TYPE;
	}
	
	
}
