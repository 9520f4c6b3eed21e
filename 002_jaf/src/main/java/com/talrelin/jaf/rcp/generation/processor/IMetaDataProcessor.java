/*
 * Overloaded by metadata type: each process method takes control or composite metadata and returns
 * that same type.
 */
package com.talrelin.jaf.rcp.generation.processor;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

public interface IMetaDataProcessor {
	
	public ControlMetaData process(ControlMetaData controlMetaData);
	public CompositeMetaData process(CompositeMetaData compositeMetaData);

}
