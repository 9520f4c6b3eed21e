package com.talrelin.jaf.ui.parser.define;

import com.talrelin.jaf.ui.metadata.creator.ContainerMetaDataCreator;

/**
 * Exposes the composite creator and a boolean debug setting; no default is defined here.
 */
public interface IParserContextLoader {

	public abstract ContainerMetaDataCreator getCompositeMetaDataCreator();
	public boolean getDebug();
}
