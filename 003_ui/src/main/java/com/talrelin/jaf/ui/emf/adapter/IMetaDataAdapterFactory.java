/*
 * Returns the adapter that converts model objects of a given EClass.
 */
package com.talrelin.jaf.ui.emf.adapter;

import org.eclipse.emf.ecore.EClass;

/**
 * ecore元数据模型(JMD模块文件中相关元素节点)到元数据类转换适配器工厂接口
 */
public interface IMetaDataAdapterFactory {
	IMetaDataAdapter getAdapter(EClass eClass);
}
