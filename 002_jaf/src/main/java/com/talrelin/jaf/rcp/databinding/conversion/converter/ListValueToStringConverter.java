/*
 * Looks up an input value in a list of beans and returns the display property of the first bean
 * whose underlying property equals it.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在对象列表中查找underlyName属性等于输入值的对象，返回其displayName属性值
 */
public class ListValueToStringConverter implements IConverter{

	public List dtos;

	public String displayName;
	
	public String underlyName;
	
	private Log log = LogFactory.getLog(ListValueToStringConverter.class);
	
	
	public ListValueToStringConverter(List dtos,String displayName,String underlyName){
				
		this.displayName = displayName;
		this.underlyName = underlyName;
		this.dtos = dtos;
	}
	
	/**
	 * With beans code 1/name "Male" and code 2/name "Female", convert(2) gives "Female"; null
	 * input or no match gives null. Matching calls equals on the input, so an Integer 2 does not
	 * match a Long 2.
	 */
	public Object convert(Object fromObject) {
		
		if(fromObject == null){
            return null;
        }
		
		for(int i = 0; i < dtos.size(); i++){
			Object o = dtos.get(i);
			if (fromObject.equals(getter(underlyName,o))) {
				return getter(displayName, o);
			}
		}
		return null;
	}

	/**
	 * Reads a property through commons-beanutils. Any failure is logged and rethrown as a
	 * RuntimeException, which aborts the whole convert call.
	 */
	private Object getter(String propertyName ,Object o) {
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o, propertyName);
			Method getter = PropertyUtils.getReadMethod(pd);
			return getter.invoke(o, null);
		} catch (Exception e) {		
			log.warn("异常原因是：" + e.getMessage(), e);
			throw new RuntimeException("Fail to Invoke method: " + e);
		}		
	}
	
	
	public Object getFromType() {
		return null;
	}

	public Object getToType() {
		return String.class;
	}
	
}
