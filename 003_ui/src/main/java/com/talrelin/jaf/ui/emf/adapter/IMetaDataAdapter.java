/*
 * Converts one EMF model object into its matching metadata object.
 */
package com.talrelin.jaf.ui.emf.adapter;

import org.eclipse.emf.ecore.EObject;

/**
 * ecore元数据模型(JMD模块文件中相关元素节点)到元数据类的转换适配器接口
 */
public interface IMetaDataAdapter {
	public Object adapter(EObject eObject);
}
