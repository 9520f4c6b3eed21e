/*
 * Declares the single entry point that builds widgets from metadata inside a given composite.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 * 构造某个组件的接口。
 * 
 */
public interface IControlCreator {

   public Object  createControl(ControlMetaData metadata, Composite control);
   
}
