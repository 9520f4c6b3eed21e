package com.talrelin.jaf.rcpx.processor;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;

import org.eclipse.swt.widgets.Composite;

/**
 * 复合Composite处理器接口
 */
public interface ICompositeProcessor {
	/**
	 * @param composite 待处理的Composite
	 * @param metadata 容器元数据
	 * @return 处理后的Composite
	 */
	Composite process(Composite composite, ContainerMetaData metadata);
}
