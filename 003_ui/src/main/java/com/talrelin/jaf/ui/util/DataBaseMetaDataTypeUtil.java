/*
 * Sorts a model Metadata entry into value categories by comparing its type code with the constants
 * in DatabaseMetaDataType. Each check returns true only for the codes it lists, so a code can
 * belong to more than one check or to none.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.devplatform.model.Metadata;

public class DataBaseMetaDataTypeUtil {
	
	public static boolean isMoneyMetaType(Metadata metadata){
		// Only MONEY_VALUE counts as money. It is not included in the precise check below.
		if(metadata.getType().getValue() == DatabaseMetaDataType.MONEY_VALUE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isPreciseMetaType(Metadata metadata){
		if(metadata.getType().getValue() == DatabaseMetaDataType.DECIMAL_VALUE ||metadata.getType().getValue() == DatabaseMetaDataType.FLOAT_VALUE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isStringMetaType(Metadata metadata){
		// True for fixed, variable and long variable character codes.
		if(metadata.getType().getValue() == DatabaseMetaDataType.CHARACTERS_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.LONG_VAR_CHARACTERS_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.VARIABLE_CHARACTERS_VALUE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isDateMetaType(Metadata metadata){
		// Any of the four date and time codes counts as a date.
		if(metadata.getType().getValue() == DatabaseMetaDataType.DATE_TIME_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.DATE_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.TIME_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.TIMESTAMP_VALUE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isIntegerMetaType(Metadata metadata){
		// Returns true for integer, long integer and short integer codes, and also for the long
		// binary code.
		if(metadata.getType().getValue() == DatabaseMetaDataType.INTEGER_VALUE ||
				metadata.getType().getValue() == DatabaseMetaDataType.LONG_INTEGER_VALUE ||
				metadata.getType().getValue() == DatabaseMetaDataType.SHORT_INTEGER_VALUE || 
				metadata.getType().getValue() == DatabaseMetaDataType.LONG_BINARY_VALUE	){
			return true;
		}else{
			return false;
		}
	}

}
