/*
 * Contract that parses a raw List into one combined Map; MetaDataParser casts each list element to
 * an InputStream.
 */
package com.talrelin.jaf.ui.parser;

import java.util.List;
import java.util.Map;

public interface IMetaDataParser {
	public Map parser(List inputStreamList);
}
