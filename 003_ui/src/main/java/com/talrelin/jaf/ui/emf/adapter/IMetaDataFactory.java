/*
 * Produces the metadata object for a given EMF model object.
 */
package com.talrelin.jaf.ui.emf.adapter;

import org.eclipse.emf.ecore.EObject;

/**
 * ecore元数据模型(JMD模块文件中相关元素节点)到元数据类转换工厂接口
 */
public interface IMetaDataFactory {
	public Object getMetaData(EObject eObject);
}
