package com.talrelin.jaf.rcp.mvc.editors;

/**
 * 模型变更监听器接口
 */
public interface ModelChangedListener {
	/**
	 * 模型发生了变更
	 * @param event
	 */
	public void modelChanged(ModelChangedEvent event);
}
