/*
 * Registers Commons BeanUtils converters for the numeric wrapper types and the SQL date and
 * timestamp types, each with a default of null. ConvertUtils keeps one static registry, so this
 * changes every later BeanUtils conversion in the same class loader. It should therefore run once
 * at startup, before any beans are populated.
 */
package com.talrelin.jaf.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.BigIntegerConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.beanutils.converters.SqlDateConverter;
import org.apache.commons.beanutils.converters.SqlTimestampConverter;

/**
 * 类型转换工具类
 */
public abstract class ConvertUtil {

	/**
	 * 注册BeanUtils的转换器：数值包装类型的空串转为null（而不是0），日期类型的空串转为null
	 */
	public static void initBeanUtilsConvertUtils() {
		// A converter built with a default value returns that default, here null, instead of
		// throwing when the input is null or cannot be converted. Primitive types such as int keep
		// their existing converters.
		ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);
		ConvertUtils.register(new BigIntegerConverter(null), BigInteger.class);
		ConvertUtils.register(new IntegerConverter(null), Integer.class);
		ConvertUtils.register(new LongConverter(null), Long.class);
		ConvertUtils.register(new ShortConverter(null), Short.class);
		ConvertUtils.register(new DoubleConverter(null), Double.class);
		ConvertUtils.register(new FloatConverter(null), Float.class);
		ConvertUtils.register(new SqlDateConverter(null), java.sql.Date.class);
		ConvertUtils.register(new SqlTimestampConverter(null), java.sql.Timestamp.class);
	}
}
