/*
 * Takes a parent SWT Composite and composite metadata, and returns a Composite.
 */
package com.talrelin.jaf.rcp.generation.processor;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;

import org.eclipse.swt.widgets.Composite;

public interface ICompositeProcessor {
	public Composite process(Composite owningComposite,CompositeMetaData metaData);
}
