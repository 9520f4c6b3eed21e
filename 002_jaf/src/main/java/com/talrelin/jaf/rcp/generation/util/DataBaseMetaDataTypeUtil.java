/*
 * Sorts Metadata into type groups by comparing the integer from getType().getValue() against fixed
 * code sets. Each check returns true only for the codes in its own set. isMoneyMetaType and
 * isMonyMetaType accept the same single code, so both always agree. A null metadata, or a null
 * type from it, ends in a NullPointerException.
 */
package com.talrelin.jaf.rcp.generation.util;

import com.talrelin.devplatform.model.Metadata;

/**
 * dbmd的类型转换
 *
 */
public class DataBaseMetaDataTypeUtil {
	/** 判断是否是金额类型	 */
	public static boolean isMoneyMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看程序包 com.talrelin.devplatform.model.Metadata中TYPE_*
		*/
		int result=metadata.getType().getValue();
		if(result==14)
			return true;
		return false;
	}
	/**判断是否是精度类型包括：浮点型，数值 */
	public static boolean isPreciseMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看程序包 com.talrelin.devplatform.model.Metadata中TYPE_*
		*/
		int result = metadata.getType().getValue();
		if (result == 7 || result == 8)
			return true;
		return false;
	}

	/** 判断是否是字符串类型	*/
	public static boolean isStringMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看程序包 com.talrelin.devplatform.model.Metadata中TYPE_*
		*/
		int result=metadata.getType().getValue();
		if(result==3||result==2||result==1)
			return true;
		return false;
	}
	/** 判断是否是日期类型 */
	public static boolean isDateMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看 程序包com.cfcc.devplatform.model.Metadata中TYPE_
		*/
		int result=metadata.getType().getValue();
		if(result==12||result==9||result==10||result==11)
			return true;
		return false;
	}
	/**判断是否是整型 */
	public static boolean isIntegerMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看 程序包com.cfcc.devplatform.model.Metadata中TYPE_
		*/
		int result=metadata.getType().getValue();
		// The five code sets tested here do not overlap. Any code therefore matches at most one
		// group, apart from the two money checks.
		if(result==5||result==6||result==4||result==13)
			return true;
		return false;
		
	}
	/**判断是否是金额类型*/
	public static boolean isMonyMetaType(Metadata metadata){
		/**
		  * 判断类型
		  * 看 程序包com.cfcc.devplatform.model.Metadata中TYPE_
		*/
		int result=metadata.getType().getValue();
		if(result==14)
			return true;
		return false;
	}
}
