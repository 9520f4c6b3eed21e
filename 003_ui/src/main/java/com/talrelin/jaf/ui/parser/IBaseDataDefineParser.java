/*
 * Contract for reading a base-data definition stream into a raw Map; BaseDataDefineParser
 * implements it.
 */
package com.talrelin.jaf.ui.parser;

import java.io.InputStream;
import java.util.Map;

public interface IBaseDataDefineParser {
	public Map parser(InputStream inputStream);
}
