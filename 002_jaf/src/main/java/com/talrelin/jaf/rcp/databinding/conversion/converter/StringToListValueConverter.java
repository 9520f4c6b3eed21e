/*
 * Reverse of ListValueToStringConverter. Finds the first bean whose display property equals the
 * input text, or whose underlying property's toString does, and returns that bean's underlying
 * value in its own type.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在对象列表中查找displayName属性或underlyName属性值等于输入字符串的对象，返回其underlyName属性值
 */
public class StringToListValueConverter implements IConverter{

	public List dtos;

	public String displayName;
	
	public String underlyName;
	
	private Log log = LogFactory.getLog(StringToListValueConverter.class);
	
	public StringToListValueConverter(List dtos,String displayName,String underlyName){
				
		this.displayName = displayName;
		this.underlyName = underlyName;
		this.dtos = dtos;
	}
	
	/**
	 * With a bean code 1/name "Male", both "Male" and "1" return the Integer 1; if nothing matches
	 * the result is null. The display property is cast to String, so it must hold text.
	 */
	public Object convert(Object fromObject) {
		
		for(int i = 0; i < dtos.size(); i++){
			Object o = dtos.get(i);
			if(((String) getter(displayName, o)).equals(fromObject) 
					|| getter(underlyName,o).toString().equals(fromObject)){
				return getter(underlyName, o);
			}
		}
		return null;
	}

	/**
	 * Reads a property through commons-beanutils; failures are logged and rethrown as a
	 * RuntimeException.
	 */
	private Object getter(String propertyName ,Object o) {
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o, propertyName);
			Method getter = PropertyUtils.getReadMethod(pd);
			return getter.invoke(o, null);
		} catch (Exception e) {
			 
			log.warn("异常原因是：" + e.getCause(), e);
			throw new RuntimeException("Fail to Invoke method: " + e);
		}		
	}
	
	
	public Object getFromType() {
		return String.class;
	}

	public Object getToType() {
		return null;
	}
	
}
