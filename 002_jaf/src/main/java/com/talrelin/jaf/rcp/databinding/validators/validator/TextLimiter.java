/*
 * Looks up a column width for a bean property by reflection: for a class X it instantiates X plus
 * "Info" and calls its public no-argument method columnWidth followed by the capitalised property
 * name. Checked reflection failures are logged and yield -1, while runtime exceptions reach the
 * caller.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这个类用来读取dto对象的xxxInfo对象中，xxx属性的字段长度。
 * xxxInfo对象会把字段长度以如下的形式作为一个方法提供。
 * <code>
 *  public  int columnWidthXXX() {  return 16; }
 * </code>
 * 其中XXX表示了dto字段名称。
 * 
 */
public class TextLimiter {
	private Log log = LogFactory.getLog(TextLimiter.class);

	/**
	 * 获得某dto中的XXX的长度， 为int值。
	 * 
	 * @param beanObject
	 *            一个符合JavaBean的对象
	 * @param propertyName
	 *            属性名称，例如“name”等。{@link PropertyUtils}
	 */
	public int limit(Object beanObject, String propertyName) {
		// For a dotted path such as address.street, everything before the last dot is read through
		// PropertyUtils and the width is looked up on that value's class; a null intermediate
		// value throws from getClass.
		if (propertyName.indexOf('.') == -1) {
			return limit(beanObject.getClass(), propertyName);
		} else {
			try {
				int lastDotIndex = propertyName.lastIndexOf('.');
				Object dtoObject = PropertyUtils.getProperty(beanObject,
						propertyName.substring(0, lastDotIndex));
				return limit(dtoObject.getClass(),
						propertyName.substring(lastDotIndex + 1));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				log.error("异常原因是：" + e.getMessage());
				return -1;
			}
		}
	}

	public int limit(Class dtoClass, String propertyName) {

		String infoClassName = dtoClass.getName() + "Info";
		Object dtoInstance = null;
		try {
			// newInstance needs a public no-argument constructor; a missing Info class raises
			// ClassNotFoundException and gives -1.
			dtoInstance = Class.forName(infoClassName).newInstance();
			String methodName = getMethodName(propertyName);
			Method m = dtoInstance.getClass().getMethod(methodName, (Class[]) null);
			// The method must return int or Integer, or the cast throws ClassCastException, which
			// is rethrown.
			return (Integer) m.invoke(dtoInstance);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			log.error(e);
			return -1;
		}

	}

	private static final String METHOD_NAME_PREFIX = "columnWidth";

	private String getMethodName(String propertyName) {
		// name becomes columnWidthName; an empty name throws from charAt.
		return METHOD_NAME_PREFIX + Character.toUpperCase(propertyName.charAt(0))
				+ propertyName.substring(1);
	}
}
