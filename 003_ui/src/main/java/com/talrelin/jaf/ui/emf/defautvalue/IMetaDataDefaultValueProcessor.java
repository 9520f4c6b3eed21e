/*
 * Contract for processors that write default values into a metadata object passed as Object.
 */
package com.talrelin.jaf.ui.emf.defautvalue;

public interface IMetaDataDefaultValueProcessor {
	/**
	 * 将默认值注入到指定的对象中去
	 * @param metadata
	 */
	public void inject(Object metadata);
}
