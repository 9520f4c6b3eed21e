package com.talrelin.jaf.rcpx.processor;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Processors form a chain. Each one receives the control returned by the previous one.
 */
public interface IControlProcessor {
	/**
	 * 生成的widget被前一个Processor处理好后，传到下一个Processor处理。
	 * @param composite 父容器
	 * @param control 已成型的widget
	 * @param metadata 控件元数据
	 * @return 处理后的Control
	 */
	Control process(Composite composite, Control control,
			ControlMetaData metadata);
}
