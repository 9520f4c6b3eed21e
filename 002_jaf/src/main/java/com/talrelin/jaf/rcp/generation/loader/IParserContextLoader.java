/*
 * What RCPGenerater needs from a loader: a creator built from the parsed files, and whether debug
 * was set.
 */
package com.talrelin.jaf.rcp.generation.loader;

import com.talrelin.jaf.rcp.generation.creator.CompositeMetaDataCreator;

public interface IParserContextLoader {
	CompositeMetaDataCreator getCompositeMetaDataCreator();
	
	boolean getDebug();
}
