/*
 * Declares the contract that builds a UI control from a ControlMetaData, plus three byte position
 * codes: None, Left and Right.
 */
package com.talrelin.jaf.ui.creator;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

/**
 * swt组件创建器
 * 描述及功能：ui相关组件创建器接口,由各工作组件实现该接口
 */
public interface IComponentCreator {
	public static final byte None = 0;
	public static final byte Left = 1;
	public static final byte Right = 2;
	
	public Object createControl(ControlMetaData metaData);
}
