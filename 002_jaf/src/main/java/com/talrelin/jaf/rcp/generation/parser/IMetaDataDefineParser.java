/*
 * Contract for parsing one input stream into a map of definitions.
 */
package com.talrelin.jaf.rcp.generation.parser;

import java.io.InputStream;
import java.util.Map;

public interface IMetaDataDefineParser {
	public Map parser(InputStream inputStream);
}
