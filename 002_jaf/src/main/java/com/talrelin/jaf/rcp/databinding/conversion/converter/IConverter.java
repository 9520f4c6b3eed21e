/*
 * Contract every converter here implements: convert a value and report its source and target
 * types.
 */
package com.talrelin.jaf.rcp.databinding.conversion.converter;

public interface IConverter {
	Object convert(Object fromObject);
	
	/**
	 * 得到输入的类型
	 */
	Object getFromType();
	
	Object getToType();
}
