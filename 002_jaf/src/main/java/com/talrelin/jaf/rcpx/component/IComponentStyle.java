/*
 * Declares a hook that styles a control from its metadata and returns a control.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Control;

/**
 * 
 * 组件样式Style接口
 * 
 */

public interface IComponentStyle {
   public Control   style(Control control,ControlMetaData metaData   );
}
