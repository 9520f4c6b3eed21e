/*
 * Accepts text only if it matches one of a list of objects, compared by either of two named bean
 * properties read by reflection. Blank text passes, and partial validation never reports an error.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

import com.talrelin.jaf.ui.validator.ValidationError;

/**
 * Dtos校验器
 */
public class DtosValidator implements com.talrelin.jaf.ui.validator.IValidator {
	
	public List dtos;
	public String displayName;
	public String underlyName;
	
	private Log log = LogFactory.getLog(DtosValidator.class);
	
	/**
	 * @param dtos 需要校验的Dto list
	 * @param displayName Dto的显示的属性
	 * @param underlyName Dto中，被映射到control中的属性
	 */
	public DtosValidator(List dtos,String displayName, String underlyName){
		this.dtos = dtos;
		this.displayName = displayName;
		this.underlyName = underlyName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ValidationError isPartiallyValid(Object value) {
		return null;
	}
	
	public ValidationError isValid(Object value) {
		String textvalue = (String)value;
		if(!StringUtils.hasText(textvalue)){
			return null; //校验通过
		}
		for(int i=0;i<dtos.size();i++){
			Object o = dtos.get(i);
			// The display property is cast to String and compared first. The underlying property,
			// compared through its toString, is read only when the display value does not match.
			// An empty list makes any non-blank text fail.
			if(((String)getter(displayName,o)).equals(textvalue)||getter(underlyName,o).toString().equals(textvalue)){
				return null; //校验通过
			}
		}
		return ValidationError.error("["+textvalue+"]"+"不是合法输入");
	}
	/**
	 * Reads a property through its bean getter. Any reflection failure is logged and rethrown as a
	 * RuntimeException, so validation stops instead of returning an error.
	 */
	private Object getter(String propertyName,Object o){
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o,propertyName);
			Method getter = PropertyUtils.getReadMethod(pd);
			return getter.invoke(o, null);
		} catch (Exception e){
			log.error("异常原因是："+e.getMessage());
			throw new RuntimeException("Fail to Invoke method: "+e );
		}
	}
}
