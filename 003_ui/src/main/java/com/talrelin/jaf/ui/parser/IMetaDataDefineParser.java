/*
 * Contract that turns one metadata-define input stream into a raw Map; MetaDataDefineParser
 * implements it.
 */
package com.talrelin.jaf.ui.parser;

import java.io.InputStream;
import java.util.Map;

public interface IMetaDataDefineParser {
	public Map parser(InputStream inputStream);
}
