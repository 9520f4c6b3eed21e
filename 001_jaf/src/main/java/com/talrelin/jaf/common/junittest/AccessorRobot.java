/*
 * Exercises bean accessors by reflection: PropertyUtils lists the object's property descriptors,
 * and each property that is both readable and writable is read, then its value is written straight
 * back, so a broken getter or setter surfaces as an exception.
 */
package com.talrelin.jaf.common.junittest;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 对属性访问方法测试robot
 * 用于对domain对象的单元测试，测试属性的读取和设置，采用PropertyUtils取得的属性描述的读写方法
 *
 */
public class AccessorRobot {

	public void testAccessor() {
	}
   
	/**
	 * 测试通过PropertyDescriptors取得的所有属性的set和get方法是一致的
	 * @param obj Object
	 */	
	public static void testAccessor(Object obj) throws
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(obj);
		for (int i = 0; i < pds.length; i++) {
			// Properties missing either accessor are skipped, such as the read-only class
			// property.
			if ((pds[i].getReadMethod() != null)&&(pds[i].getWriteMethod() != null)) {
				Object value = pds[i].getReadMethod().invoke(obj);
				// Exceptions thrown by an accessor arrive wrapped in InvocationTargetException and
				// propagate.
				pds[i].getWriteMethod().invoke(obj, value);
			}			
		}
		
	}

	public static void testGetterExclude(Object obj, String[] exclude) {
	}

	public static void testGetterInclude(Object obj, String[] exclude) {
	}

	public static void testAccessorExclude(Object obj, String[] exclude) {
	}

	public static void testAccessorInclude(Object obj, String[] exclude) {
	}
}
