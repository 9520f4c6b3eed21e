/*
 * Contract for a step that takes container metadata and returns processed metadata.
 */
package com.talrelin.jaf.rcpx.processor;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;

public interface IMetaDataProcessor {
	ContainerMetaData process(ContainerMetaData metadata);
}
