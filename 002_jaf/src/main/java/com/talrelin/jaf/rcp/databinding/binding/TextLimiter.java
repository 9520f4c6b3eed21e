/*
 * Computes the maximum input length of a DTO property by calling methods on the info object that
 * OrmapFactory returns for the DTO class. For a String property the result is the return value of
 * columnWidth<Property>(). For a BigDecimal property the result is that value plus
 * columnDigits<Property>(). The bean overload resolves a dotted path to the owning object and then
 * delegates to the class overload. -1 is returned whenever no limit can be determined.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.persistence.jaform.config.OrmapFactory;
import com.talrelin.jaf.persistence.jaform.parent.IDto;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件描述：长度限定
 */
public class TextLimiter {
	
	private static Log log = LogFactory.getLog(TextLimiter.class);	
	
	/**
	 * 取长度和小数位数的方法名前缀
	 */
	private static final String METHOD_NAME_PREFIX = "columnWidth";
	private static final String BIGDECIMAL_NAME_PREFIX = "columnDigits";
	
	/**
	 * @param beanObject
	 *            dto实例
	 * @param propertyName
	 *            需绑定的属性
	 * @param propertyType
	 *            属性类型
	 */
	@SuppressWarnings("unchecked")
	public static int limit(Object beanObject, String propertyName, Class propertyType){

		try {
			// Only nested paths are handled. For example, "order.amount" reads "order" from the
			// bean and then asks limit(Order's class, "amount", type).
			if(propertyName.indexOf('.') == -1){
				return -1;
			}
			int lastDotIndex = propertyName.lastIndexOf('.');
			// PropertyUtils.getProperty resolves nested paths, so "a.b.c" yields the object at
			// "a.b". If it is null, there is no class to inspect.
			Object dtoObject = PropertyUtils.getProperty(beanObject, propertyName.substring(0, lastDotIndex));
			if(dtoObject == null){
				return -1;
			}
			return limit(dtoObject.getClass(), propertyName.substring(lastDotIndex + 1), propertyType);
		}catch(RuntimeException e){
			throw e;
		}catch (Exception e) {
			log.error(e);
		}

		return -1;
	}
	
	/**
	 * @param dtoClass
	 * @param propertyName 
	 * @param propertyType 
	 */
	@SuppressWarnings("unchecked")
	public static int limit(Class dtoClass, String propertyName, Class propertyType) {

		// Classes that do not implement IDto have no length metadata.
		if (!IDto.class.isAssignableFrom(dtoClass)){
			return -1;
		}
		// Only String and BigDecimal properties are limited. A null type passes this check but is
		// rejected just below.
		if (propertyType != null
				&& (!propertyType.equals(String.class) && !propertyType.equals(BigDecimal.class))) {
			return -1;
		}
		try {
			if(propertyType == null)
				return -1;
			
			Object dtoInstance = OrmapFactory.getInfoClass(dtoClass.getName());
			if (propertyType.equals(String.class)) {
				String methodName = getMethodName(propertyName);
				Method m = dtoInstance.getClass().getMethod(methodName, null);
				// The Integer result is unboxed, so a method that returns null throws
				// NullPointerException, which the RuntimeException handler rethrows.
				return (Integer) m.invoke(dtoInstance);
			} else {
				String methodName = getMethodName(propertyName);
				String pmethodName = getBidecimalPMethodName(propertyName);

				Method m = dtoInstance.getClass().getMethod(methodName, null);
				Method pm = dtoInstance.getClass()
						.getMethod(pmethodName, null);

				// Example: columnWidthAmount returning 10 and columnDigitsAmount returning 2 gives
				// a limit of 12.
				return (Integer) m.invoke(dtoInstance)
						+ (Integer) pm.invoke(dtoInstance);
			}
		} catch(RuntimeException e){
			throw e;
		}catch (Exception e) {
			log.warn(dtoClass.getName() + "中未找到" + "名称为methodName的方法或该方法未返回正确的数值!");
		}

		return -1;
	}

	/**
	 * 由属性名获得对应的长度方法名
	 * @param propertyName
	 */
	private static String getMethodName(String propertyName) {
		// Example: "amount" becomes "columnWidthAmount". An empty property name makes charAt throw
		// StringIndexOutOfBoundsException.
		return METHOD_NAME_PREFIX + Character.toUpperCase(propertyName.charAt(0))
				+ (propertyName.substring(1));
	}

	/**
	 * Example: "amount" becomes "columnDigitsAmount".
	 */
	private static String getBidecimalPMethodName(String propertyName) {
		return BIGDECIMAL_NAME_PREFIX + Character.toUpperCase(propertyName.charAt(0))
				+ (propertyName.substring(1));
	}	
	
}
