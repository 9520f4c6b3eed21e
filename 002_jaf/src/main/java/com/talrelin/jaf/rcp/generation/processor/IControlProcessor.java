/*
 * Takes a parent Composite, an existing Control and control metadata, and returns a Control.
 */
package com.talrelin.jaf.rcp.generation.processor;

import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IControlProcessor {
	public Control process(Composite owningComposite,Control control,ControlMetaData metaData);
}
