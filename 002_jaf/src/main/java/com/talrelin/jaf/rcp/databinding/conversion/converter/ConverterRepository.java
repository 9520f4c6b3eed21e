/*
 * Picks a new IConverter for a bean property type, in two directions: findT2MConverter parses
 * target-side text into the model type, and findM2TConverter formats a model value back into text.
 * Both compare the type by identity against a fixed list. Each primitive maps to its wrapper
 * class, so the number converters can call that wrapper's String constructor. A null type, String
 * or any unlisted type yields a pass-through NoConvertConverter, and an unlisted type also logs a
 * warning. The lists differ slightly: byte and Byte have a parser but no formatter, so formatting
 * them falls back to pass-through.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 根据属性类型查找对应的转换器
 */
public class ConverterRepository {
	
	/**
	 * Logger shared by both lookups; it is used only for the no-match warning.
	 */
	private Log log = LogFactory.getLog(ConverterRepository.class);
	
	/**
	 * The order of the checks does not matter because each one compares a single exact Class. For
	 * example, int.class and Integer.class both give a StringToNumberConverter for Integer, and a
	 * subclass of a listed type is not matched.
	 */
	public IConverter findT2MConverter(Class propertyType) {
		//其中 <m> 表示 model,  <t> 表示 target
		if(propertyType == null){
			return new NoConvertConverter(); 
		}
		if(propertyType == int.class) 		{return new StringToNumberConverter(Integer.class);}
		if(propertyType == Integer.class) 		{return new StringToNumberConverter(Integer.class);}
		if(propertyType == long.class) 		{return new StringToNumberConverter(Long.class);}
		if(propertyType == Long.class) 		{return new StringToNumberConverter(Long.class);}
		if(propertyType == short.class) 		{return new StringToNumberConverter(Short.class);}
		if(propertyType == Short.class) 		{return new StringToNumberConverter(Short.class);}
		if(propertyType == double.class) 		{return new StringToNumberConverter(Double.class);}
		if(propertyType == Double.class) 		{return new StringToNumberConverter(Double.class);}
		if(propertyType == float.class) 		{return new StringToNumberConverter(Float.class);}
		if(propertyType == Float.class) 		{return new StringToNumberConverter(Float.class);}
		if(propertyType == byte.class) 		{return new StringToNumberConverter(Byte.class);}
		if(propertyType == Byte.class) 		{return new StringToNumberConverter(Byte.class);}
		if(propertyType == Time.class) 		{return new StringToTimeConverter(Time.class);}
		if(propertyType == Boolean.class) 		{return new StringToBooleanConverter();}
		if(propertyType == Date.class) 		{return new StringToDateConverter(Date.class);}
		if(propertyType == java.util.Date.class) 		{return new StringToDateConverter(java.util.Date.class);}
		if(propertyType == Timestamp.class)	{return new StringToTimestampConverter(Timestamp.class);}
		if(propertyType == String.class)		{return new NoConvertConverter();}
		if(propertyType == BigDecimal.class)	{return new StringToBigDecimalConverter(BigDecimal.class);}
		log.warn("No converter matches " + propertyType + ".");
		return new NoConvertConverter();  //just do nothing
	}
	
	/**
	 * Formatting counterpart of findT2MConverter. For String it passes String.class as both types,
	 * so getFromType and getToType report String rather than null.
	 */
	public IConverter findM2TConverter(Class propertyType) {
		if(propertyType == null){
			return new NoConvertConverter();  
		}
		if(propertyType == int.class) 		{return new NumberToStringConverter(Integer.class);}
		if(propertyType == Integer.class) 		{return new NumberToStringConverter(Integer.class);}
		if(propertyType == long.class) 		{return new NumberToStringConverter(Long.class);}
		if(propertyType == Long.class) 		{return new NumberToStringConverter(Long.class);}
		if(propertyType == short.class) 		{return new NumberToStringConverter(Short.class);}
		if(propertyType == Short.class) 		{return new NumberToStringConverter(Short.class);}
		if(propertyType == double.class) 		{return new NumberToStringConverter(Double.class);}
		if(propertyType == Double.class) 		{return new NumberToStringConverter(Double.class);}
		if(propertyType == float.class) 		{return new NumberToStringConverter(Float.class);}
		if(propertyType == Float.class) 		{return new NumberToStringConverter(Float.class);}
		if(propertyType == Time.class) 		{return new TimeToStringConverter(Time.class);}
		if(propertyType == Boolean.class) 		{return new BooleanToStringConverter();}
		if(propertyType == Date.class) 		{return new DateToStringConverter(Date.class);}
		if(propertyType == Timestamp.class) 	{return new TimestampToStringConverter(Timestamp.class);}
		if(propertyType == java.util.Date.class) 		{return new DateToStringConverter(java.util.Date.class);}
		if(propertyType == String.class)		{return new NoConvertConverter(String.class,String.class);}
		// BigDecimal values are formatted with two decimal places unless the converter's scale is
		// changed afterwards.
		if(propertyType == BigDecimal.class)	{return new BigDecimalToStringConverter(BigDecimal.class);}
		log.warn("No converter matches " + propertyType + ".");
		return new NoConvertConverter();  //just do nothing
	}	
	
}
