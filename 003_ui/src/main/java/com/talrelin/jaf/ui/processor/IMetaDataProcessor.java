/*
 * Declares one step that takes control metadata and returns processed metadata.
 */
package com.talrelin.jaf.ui.processor;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

/**
 *  元数据处理器接口： 调用所有实现该接口的处理器
 *
 */
public interface IMetaDataProcessor {
	
	public ControlMetaData process(ControlMetaData metadata);
}
