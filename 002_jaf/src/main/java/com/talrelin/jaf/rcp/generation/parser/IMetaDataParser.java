/*
 * Contract for parsing several input streams into a single result map.
 */
package com.talrelin.jaf.rcp.generation.parser;

import java.util.List;
import java.util.Map;

public interface IMetaDataParser {
	public Map parser(List inputStreamList);
}
