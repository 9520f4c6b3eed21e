/*
 * Fills unset bean properties of one object from another through commons-beanutils, keeping the
 * destination's id. For each readable property of orig, the value goes into dest only when dest's
 * value is null (or, for Integer properties, an empty string), so existing values in dest stay.
 * Any failure prints the stack trace, and dest is returned partly filled.
 */
package com.talrelin.jaf.ui.emf.util;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

public class CopyDefaultValueUtil {
	
	private static String KEY_ID="id";
	/**
	 * 将Object里面的属性复制到dest中去,dest中属性的值不为空时不会进行覆盖
	 */
	public static Object copyDefaultValue(Object dest,Object orig) {
		
			if (orig != null) {
				try {
					
					// Saved here and written back after the loop, so orig's id never replaces
					// dest's; dest must expose a String id property.
					String id=(String)PropertyUtils.getProperty(dest, KEY_ID);
					PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(orig);
					for (int i = 0; i < pds.length; i++) {
						PropertyDescriptor pd = pds[i];
						String propertyName = pd.getName();
						if (pd.getReadMethod() != null) {
							Object basicValue = PropertyUtils.getProperty(orig, propertyName);
							Object overrideValue = PropertyUtils.getProperty(dest, propertyName);
							
							
							// A primitive int or boolean getter yields a boxed value that is never
							// null, so such properties in dest are never overwritten.
							if(pd.getPropertyType().equals(Integer.class)||pd.getPropertyType().equals(Integer.TYPE)){
								if(overrideValue==null||"".equals(overrideValue))
									PropertyUtils.setProperty(dest, propertyName, basicValue);
							}
							else if(pd.getPropertyType().equals(Boolean.class)||pd.getPropertyType().equals(Boolean.TYPE)){
									 if(overrideValue==null)
										 PropertyUtils.setProperty(dest, propertyName, basicValue);
							}else{
								if (overrideValue == null )
									PropertyUtils.setProperty(dest, propertyName, basicValue);
							}
								
						}
					}
					 PropertyUtils.setProperty(dest, KEY_ID, id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return dest;
	}
}
