/*
 * Static entry points that hand metadata streams to the XML parsers. parseMetaDataFile copies the
 * caller's list into a new List, passes it to MetaDataParser, and returns the id-keyed result in a
 * fresh HashMap. parseMetaDataDefineFile passes one stream to MetaDataDefineParser and returns
 * that parser's map directly.
 */
package com.talrelin.jaf.ui.parser.define;

import com.talrelin.jaf.ui.parser.IMetaDataDefineParser;
import com.talrelin.jaf.ui.parser.IMetaDataParser;
import com.talrelin.jaf.ui.parser.xml.MetaDataDefineParser;
import com.talrelin.jaf.ui.parser.xml.MetaDataParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataFileInputStreamParser {
	
	public static Map parseMetaDataFile(List metaDataInputStreamList) {
		Map map = new HashMap();
		List xmlFileInputStreamList=new ArrayList();
		for(int i=0;i<metaDataInputStreamList.size();i++){
			xmlFileInputStreamList.add(metaDataInputStreamList.get(i));
		}
		IMetaDataParser metaDataParser=new MetaDataParser();
		map.putAll(metaDataParser.parser(xmlFileInputStreamList));
		return map;
	}
	public static Map parseMetaDataDefineFile(InputStream defineInputStream) {
		IMetaDataDefineParser defineParser =new MetaDataDefineParser();
		Map map=defineParser.parser(defineInputStream);
		return map;
	}

}
