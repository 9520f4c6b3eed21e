/*
 * Composite processor that turns on arrow-key traversal for the given composite through
 * AddListenerHelper and returns that same instance; the metadata is ignored.
 */
package com.talrelin.jaf.rcpx.processor;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;

import org.eclipse.swt.widgets.Composite;

public class ArrowKeyTraverseProcessor implements ICompositeProcessor {

	public Composite process(Composite composite, ContainerMetaData metadata) {
		process(composite);
		return composite;
	}
	
	protected void process(Composite composite) {
		AddListenerHelper.setArrowKeyTraversable(composite);
	}

}
