/*
 * Keeps a process-wide list of default-value processors and runs each one, in registration order,
 * against a metadata object. Both methods lock on the class, so a registration cannot interleave
 * with an injection pass.
 */
package com.talrelin.jaf.ui.emf.adapter;

import com.talrelin.jaf.ui.emf.defautvalue.IMetaDataDefaultValueProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体和控件特殊设值处理控制器
 * 描述及功能：默认字体和控件处理器注册，用于注册各种类型控件默认元数据的设值处理器
 */
public class FontAndControlProcessorRegister {
	
	private static List<IMetaDataDefaultValueProcessor> processorList = new ArrayList<IMetaDataDefaultValueProcessor>();
	

	
	/**
	 * 注册负责字体和各控件默认属性值设值的处理器
	 * @param processor
	 */
	public synchronized static void registerMetaDataProcessor(IMetaDataDefaultValueProcessor processor){
		processorList.add(processor);
	}
	
	
	/**
	 * 为控件默认属性设值
	 * @param metaDataInstance
	 */
	public synchronized static void injectMetaDataDefaultValue(Object metaDataInstance){
		// When no processors are registered, the object is left unchanged. A processor registered
		// twice runs twice.
		for(IMetaDataDefaultValueProcessor processor : processorList){
			processor.inject(metaDataInstance);
		}
	}
	
	

}
