/*
 * Holds the shared names for the UI layer as static final fields on one interface with no methods.
 * These are XML element and attribute names, map keys, settings keys, file paths, layout and
 * paging option values, punctuation pieces and three int mode codes. Most are Strings, but a few
 * are typed Object and three are int.
 */
package com.talrelin.jaf.ui.constants;

/**
 * Classes that implement this interface can use these names without a prefix. Every field in an
 * interface is implicitly public static final, so the explicit modifiers change nothing.
 */
public interface MetaDataConstants {
	/**
	 * Absolute filesystem path to the control metadata XML. Because it is a String constant,
	 * callers compiled against it keep the inlined value, so a changed path needs those callers
	 * rebuilt too.
	 */
	public static final String ControlMetaDataXmlPath="D:/work study/xml/parseXML2/src/ControlMetaDatas.xml";
	/**
	 * The keys from here to LABEL_FONT_COLOR are plain lower-case strings used as settings entry
	 * names. Each one is matched by exact text wherever it is read.
	 */
	public static final String SKIN="skin";
	public static final String LOOK_AND_FEEL="look_and_feel";
	public static final String ControlMetaDataElementAttrName="name";
	public static final String UPDATE_URL="update_url";
	public static final String PROXY="proxy";
	public static final String PROXY_SET="proxySet";
	public static final String PROXY_PORT="proxyPort";
	public static final String PROXY_HOST="proxyHost";
	public static final String IS_DEFAULT="is_default";
	public static final String UPDATE_RCP_URL="update_rcp_url";
	/**
	 * ControlMetaDataElementAttrId, BaseDataId and CompositeElementId all hold "id". Changing one
	 * of them leaves the other two as they are.
	 */
	public static final String ControlMetaDataElementAttrId="id";
	public static final String BaseDataRefElementAttrData="data";
	public static final String FONT_SETTINGS="font_settings";
	public static final String MENU_SETTINGS="menu_settings";
	public static final String FONT_NAME="font_name";
	public static final String FONT_HEIGHT="font_height";
	public static final String FONT_STYLE="font_style";
	public static final String IS_EXIT_RESTORE="is_restore";
	public static final String CONTROL_SETTINGS="control_settings";
	public static final String CONTROL_BG_COLOR="control_bg_color";
	public static final String CONTROL_FONT_COLOR="control_font_color";
	public static final String LABEL_FONT_COLOR="label_font_color";
	
	public static final String BaseDataId="id";
	public static final String EOBJECT_ID="eobject_id";
	/**
	 * Absolute path to the metadata definition XML. Like ControlMetaDataXmlPath, it is inlined
	 * into callers at compile time.
	 */
	public static final String MetaDataDefineXmlPath="D:/work study/xml/parseXML2/src/MetaDataDefine.xml";
	public static final String MetaDataDefineAttrClass="class";
	public static final String MetaDataDefinePropertyValue="value";
	/**
	 * Declared as Object, not String. It can be compared with equals against a String of the same
	 * text, but it cannot be assigned to a String without a cast.
	 */
	public static final Object MetaDataDefineAllowoverride="allowoverride";
	public static final String CompositeElementName="composite";
	public static final String ContainerElementName="container";
	public static final String CompositeElementId="id";
	public static final String CompositeRefElementName="ref";
	public static final String BaseDataRefElementName="refBaseData";
	public static final String CompositeRefControlMetaDataAttrName="metadata";
	public static final String CompositeRefCompositeAttrName="composite";
	public static final String ContainerRefContainerAttrName="container";
	/**
	 * These two hold type names, while CompositeElementName and ContainerElementName hold
	 * lower-case element names. Each string is matched by its exact case.
	 */
	public static final String CompositeMetaData="CompositeMetaData";
	public static final String ContainerMetaData="ContainerMetaData";
	/**
	 * The three CompositeMap keys name the entries of a map describing one composite: the
	 * composite itself, its child composite list and its control list.
	 */
	public static final String CompositeMapComopositeAttrMapKey="composite";
	public static final String CompositeMapRefComopositeListKey="compositeList";
	public static final String CompositeMapRefControlListKey="controlList";
	public static final String MetaDataType="metaDataType";
	public static final String MetaDataBaseClass="ControlMetaData";
	public static final String LabelMetaDataClass="LabelMetaData";
	public static final String ButtonMetaDataClass="ButtonMetaData";
	public static final String TableMetaDataClass="TableMetaData";
	
	
	
	
	public static final String LabelMetaDataAttrName="caption";
	public static final String RootMetaDataElementName="MetaData";
	/**
	 * Typed Object like MetaDataDefineAllowoverride, so the same equals-only comparison applies.
	 */
	public static final Object MetaDataDefineNotAllowoverride="false";
	
	/**
	 * MetaDataPropertyList and MetaDataPropertylist differ only in case. A case-sensitive lookup
	 * treats them as two separate keys.
	 */
	public static final String MetaDataPropertyList="List";
	public static final String MetaDataPropertylist="list";
	public static final String MetaDataPropertyClass="Class";
	/**
	 * From FileRoot to Filepath, these are the element and attribute names of a file list
	 * document: a root, groups for each kind of file, and file entries with a path.
	 */
	public static final String FileRoot="files";
	public static final String FileMetaDatafiles="MetaDatafiles";
	public static final String FileMenuDatafiles="MenuDataFiles";
	public static final String FileModuleDatafiles="ModuleDataFiles";
	public static final String FileMetaDataDefinefile="MetaDataDefinefile";
    public static final String FileBaseDataDefinefile="BaseDataDefinefile";
	public static final String Filefile="file";
	public static final String Filepath="path";
	public static final String Debug="debug";
	public static final String ROWLAYOUT="rowLayout";
	public static final String GRIDLAYOUT="gridLayout";
	//swt-property
	public static final String SWT_LEFT="LEFT";
	public static final String SWT_BEGINNING="BEGINNING";
	public static final String SWT_NONE="NONE";
	public static final String GENERATE_DATA_KEY="jaf";
	public static final String EMUN_FACTORY="emunFactory";
	public static final String REF_VIEWER="refViewer";
	public static final String TABLE_LABEL_PROVIDER="tableLabelProvider";
	public static final String NORMAL="normal";
	public static final String PAGING="paging";
	public static final String PAGING_RCP="pagingrcp";
	/**
	 * Single-character pieces for building or splitting property text, for example "(" + name +
	 * ")" or splitting a list on ",".
	 */
	public static final String LEFT_BRACKET="(";
	public static final String RIGHT_BRACKET=")";
	public static final String PROPERTY_ASTERISK="*";
	public static final String PROPERTY_BLANK=" ";
	public static final String PROPERTY_COLON=":";
	public static final String PROPERTY_DOT=".";
	public static final String PROPERTY_SEPARATOR=",";
	public static final String META_DATA_KEY = "META_DATA_KEY";
	/**
	 * Holds the Chinese text for "cannot be empty". It is a message shown to users, not a lookup
	 * key.
	 */
	public static final String NOT_NULL = "不能为空";
	public static final String CONTROL_MARK_REQUIRED = "CONTROL_MARK_REQUIRED";
	public static final String EDITOR_TYPE_COMBO = "combo";
	public static final String EDITOR_TYPE_TEXT = "text";
	/**
	 * These two paging constants and TYPE are typed Object, so they only match String values
	 * through equals.
	 */
	public static final Object PAGING_RCP_SINGL="PAGING_RCP_SINGL";
	public static final Object PAGING_RCP_MULT="PAGING_RCP_MULT";

	public static final Object TYPE = "type";
	public static final String VIEW = "view";
	public static final String BUTTON = "button";
	
	
	public static final String BUTTON_VALUE = "button_value";
	
	/**
	 * Three distinct int mode codes. Their values 1, 0 and 2 do not follow the order in which they
	 * are declared.
	 */
	public static final int AUTO_AND_MONEY_IF_POSSIBLE=1;
	public static final int ONLY_BIGDECIMAL=0;
	public static final int DIGITAL_PRECISE=2;
	
}
