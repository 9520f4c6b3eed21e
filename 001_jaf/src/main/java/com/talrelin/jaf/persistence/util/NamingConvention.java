/*
 * Derives Java identifiers from database names: table names become capitalized class names, and
 * column names become camel-case field names that feed the getter, setter and column-prefixed
 * names. Every conversion passes through commonConvert. Its underscore handling is switched by
 * substrings of the one static convention string, so a change through setConvention or
 * setConventionMock affects every caller in the JVM.
 */
package com.talrelin.jaf.persistence.util;

public class NamingConvention {

	/**
	 * Only the tokens DTO_IGNORE_UNDERLINE and COLUMN_IGNORE_UNDERLINE are checked; any other
	 * text, including this default, leaves both kinds of name in underscore-to-uppercase mode.
	 */
	static String convention = "DTO_UNDERLINE_TO_UPPERCASE,COLUMN_UNDERLINE_TO_UPPERCASE";
	
	public static String getConvention() {
		return convention;
	}

	public static void setConvention(String convention) {
		NamingConvention.convention = convention;
	}

	/**
	 * Instance method that writes the same static field as setConvention.
	 */
	public void setConventionMock(String str) {
		convention = str;
	}

	/**
	 * Plain substring match, so a string containing both ignore tokens turns on both flags.
	 */
	protected static boolean isDtoIgnoreUnderline() {
		return (convention.indexOf("DTO_IGNORE_UNDERLINE") >= 0);
	}

	protected static boolean isColumnIgnoreUnderline() {
		return (convention.indexOf("COLUMN_IGNORE_UNDERLINE") >= 0);
	}
	

	/**
	 * Lower-cases the name, upper-cases the first character after a run of underscores unless
	 * ignoreUnderline is set, then strips every underscore. Example: TABLE_NAME becomes table_Name
	 * and then tableName, or tablename when ignoring. A__B gives aB, _ID gives Id, and a digit
	 * after an underscore stays unchanged.
	 */
	protected static String commonConvert(String tableName,boolean ignoreUnderline) {
		char[] cns = tableName.toLowerCase().toCharArray();
		boolean lastIsUnderLine = false;
		for (int i = 0; i < cns.length; i++) {
			if (cns[i] == '_') {
				lastIsUnderLine = true;
			} else if (lastIsUnderLine
					&&!ignoreUnderline
					) {
				cns[i] = Character.toUpperCase(cns[i]);
				lastIsUnderLine = false;
			}else{
				lastIsUnderLine = false;
			}
		}
		return new String(cns).replaceAll("_", "");
	}
	/**
	 * 例如，table_name将变为TableName。第一个字符将被大写，下划线之后的第一个字符也将被大写
	 * @param tableName
	 * @return
	 */
	public static String getDtoNameFromTableName(String tableName) {
		String s = commonConvert(tableName,isDtoIgnoreUnderline());
		// The first character is upper-cased here, so table_name gives TableName. An input that
		// converts to an empty string, such as "" or "__", throws StringIndexOutOfBoundsException.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * 例如，column_name将变为columnName
	 * @param columnName
	 * @return
	 */
	public static String getFieldNameFromColumnName(String columnName) {
		return commonConvert(columnName,isColumnIgnoreUnderline());
	}

	public static String getGetterFromColumnName(String columnName) {
		String name = getFieldNameFromColumnName(columnName);
		return "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	public static String getSetterFromColumnName(String columnName) {
		String name = getFieldNameFromColumnName(columnName);
		return "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/**
	 * Capitalizes the first character without any underscore conversion, so user_id gives
	 * getUser_id; an empty name throws.
	 */
	public static String getGetterFromFieldName(String fieldName) {
		String name = fieldName;
		return "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	public static String getSetterFromFieldName(String fieldName) {
		String name = fieldName;
		return "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/**
	 * 例如value，返回columnValue
	 * @param columnName
	 * @return
	 */
	public static String getGetterColumnName(String columnName) {
		// Example: USER_ID gives the field name userId and returns columnUserId; the three methods
		// below differ only in their prefix.
		String name = getFieldNameFromColumnName(columnName);
		return "column" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}


	/**
	 * 例子，columnJavaTypeValue name
	 * @param columnName
	 * @return
	 */
	public static String getGetterColumnJavaTypeName(String columnName) {
		String name = getFieldNameFromColumnName(columnName);
		return "columnJavaType" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	/**
	 * columnDatabaseTypeValue name
	 * @param columnName
	 * @return
	 */
	public static String getGetterColumnDatabaseTypeName(String columnName) {
		String name = getFieldNameFromColumnName(columnName);
		return "columnDatabaseType" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	/**
	 * columnWidthValue name
	 * @param columnName
	 * @return
	 */
	public static String getGetterColumnWidthName(String columnName) {
		String name = getFieldNameFromColumnName(columnName);
		return "columnWidth" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	/**
	 * for test
	 * @param args
	 */
	public static void main(String[] args) {
		// Each setConvention call replaces the whole string, so only one token is active per
		// conversion, and the last setting stays in the static field after main returns.
		NamingConvention.setConvention("DTO_UNDERLINE_TO_UPPERCASE");
		System.out.println("DTO_UNDERLINE_TO_UPPERCASE");
		System.out.println(NamingConvention.getDtoNameFromTableName("TABLE_NAME_TEST1_TEST2"));
		NamingConvention.setConvention("DTO_IGNORE_UNDERLINE");
		System.out.println("DTO_IGNORE_UNDERLINE");
		System.out.println(NamingConvention.getDtoNameFromTableName("TABLE_NAME_TEST1_TEST2"));
		NamingConvention.setConvention("COLUMN_UNDERLINE_TO_UPPERCASE");
		System.out.println("COLUMN_UNDERLINE_TO_UPPERCASE");
		System.out.println(NamingConvention.getFieldNameFromColumnName("COLUMN_NAME_TEST1_TEST2"));
		NamingConvention.setConvention("COLUMN_IGNORE_UNDERLINE");
		System.out.println("COLUMN_IGNORE_UNDERLINE");
		System.out.println(NamingConvention.getFieldNameFromColumnName("COLUMN_NAME_TEST1_TEST2"));
	}
}
