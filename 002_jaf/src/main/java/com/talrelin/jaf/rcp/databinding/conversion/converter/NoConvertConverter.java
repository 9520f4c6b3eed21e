/*
 * Passes values through unchanged, except that null becomes an empty string. The types it reports
 * are whatever the constructor received, both null for the no-argument form.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

public class NoConvertConverter implements IConverter{
	private final Class fromClass;
	private final Class toClass;
	public NoConvertConverter(){		
		this(null,null);
	}
	public NoConvertConverter(Class fromClass, Class toClass){
		this.fromClass = fromClass;
		this.toClass = toClass;
	}
	public Object convert(Object fromObject) {
		if(fromObject == null){
			return "";
		}
		return fromObject;
	}
	public Object getFromType() {
		return fromClass;
	}
	public Object getToType() {
		return toClass;
	}

}
