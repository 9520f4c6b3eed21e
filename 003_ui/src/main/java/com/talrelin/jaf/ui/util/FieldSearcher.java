package com.talrelin.jaf.ui.util;

import java.lang.reflect.Field;

public class FieldSearcher {
	
	/**
	 * The name is lowercased and matched ignoring case, so "columnList" and "columnlist" both find
	 * the field columnList. getFields already includes inherited public fields.
	 */
	static public Field findField(Class metaData, String propertyName,boolean findsuper){
		String _propertyName = propertyName;
		_propertyName = _propertyName.toLowerCase();
		Field[] f = metaData.getFields();
		for (int i=0; i<f.length; i++){
			if (f[i].getName().equalsIgnoreCase(_propertyName)){
				return f[i]; 
			}
		}
		if(findsuper){
			if (metaData.equals(Object.class)){
				return null;
			}else{
				findField(metaData.getSuperclass(), _propertyName, findsuper);
			}
		}
		return null;
	}

}
