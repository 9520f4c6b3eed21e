/*
 * Integer codes for database column types, from 0 (undefined) to 14. Stored type values are
 * compared against these codes.
 */
package com.talrelin.jaf.ui.util;

public class DatabaseMetaDataType {
	
	public static final int UNDEFINE_VALUE = 0;//未定义
	public static final int VARIABLE_CHARACTERS_VALUE = 1;//可变长度字符
	public static final int LONG_VAR_CHARACTERS_VALUE = 2;//长的可变长度字符
	public static final int CHARACTERS_VALUE = 3;//字符
	/**
	 * The codes from here down have no comment; their meaning comes only from the constant names.
	 */
	public static final int INTEGER_VALUE = 4;
	public static final int SHORT_INTEGER_VALUE = 5;
	public static final int LONG_INTEGER_VALUE = 6;
	public static final int DECIMAL_VALUE = 7;
	public static final int FLOAT_VALUE = 8;
	public static final int DATE_VALUE = 9;
	public static final int TIME_VALUE = 10;
	public static final int TIMESTAMP_VALUE = 11;
	public static final int DATE_TIME_VALUE = 12;
	public static final int LONG_BINARY_VALUE = 13;
	public static final int MONEY_VALUE = 14;
}
