/*
 * Looks up the IComponentCreator that builds controls for a given metadata type name.
 */
package com.talrelin.jaf.ui.creator;

/**
 * 
 * swt组件创建器工厂
 * 描述及功能：ui相关组件创建器工厂,根据控件名称找到相关的创建器
 */
public interface ICreatorFactory {
	public IComponentCreator findCreator(String metadataType);
}
