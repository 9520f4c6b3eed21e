package com.talrelin.jaf.rcp.databinding.support;

/**
 * 具有数据绑定界面应实现此接口
 */
public interface IBindableCompositeInterface{
	
	/**
	 * 定义需要绑定的源数据类型，如BizScm.class等等
	 */
	public Class getBindTargetType();
	
	/**
	 * 定义widget之间的绑定关系
	 */
	public BindingPair[] getBindingPairs();
	
}
