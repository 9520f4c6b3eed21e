/*
 * Parses each .xls stream in list order into one flat map keyed by definition id. parserSheet
 * routes every sheet by name: sheets containing "table" add a table map, sheets containing
 * "control" add control maps, and the rest add composite maps. A later stream or sheet therefore
 * replaces an earlier entry with the same id. An exception in one stream is logged, and entries
 * already added stay while the next stream is parsed.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import com.talrelin.jaf.rcp.generation.parser.IMetaDataParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class XlsParser implements IMetaDataParser {
	private static Log log = LogFactory.getLog(XlsParser.class);

	public Map parser(List inputStreamList) {
		Map map = new HashMap();
		Iterator iter=inputStreamList.iterator();
		while(iter.hasNext()){
			InputStream inputStream=(InputStream)iter.next();
			parserInputStream(map,inputStream);
		}
		
		return map;
	}

	public Map parserInputStream(Map map,InputStream inputStream) {
		try {
			
			POIFSFileSystem fs = new POIFSFileSystem(inputStream);
			HSSFWorkbook wb = new HSSFWorkbook(fs);

			for (int sheetno = 0; sheetno < wb.getNumberOfSheets(); sheetno++) {
				parserSheet(map, wb, sheetno);
			}
			return map;
		} catch (Exception e) {
			log.error(e);
		}

		return map;
	}

	private void parserSheet(Map map, HSSFWorkbook wb, int sheetno) {
		HSSFSheet sheetn = wb.getSheetAt(sheetno);
		String sheetname = wb.getSheetName(sheetno);
		Map tableCoulmnMap = new HashMap();
		// tableCoulmnMap starts empty for each sheet, so column data merges only into a table
		// parsed from the same "tableCoulmn" sheet.
		if (StringUtils.contains(sheetname, "tableCoulmn")) {
			tableCoulmnMap = XlsTableMetaDataParser.parserTableColumn(sheetn);
		}
		if (StringUtils.contains(sheetname, "table")) {
			Map tableMap = XlsTableMetaDataParser.parserTable(sheetn);
			Map finalTableMap = XlsTableMetaDataParser.addTableColumnMapToBasicTablemap(tableCoulmnMap, tableMap);
			// Tables without an id are left out.
			if (tableMap.get("id") != null) {
				map.put(tableMap.get("id"), finalTableMap);
			}
		}

		Map titlemap = new HashMap();
		Map controlmap = new HashMap();
		Map compositemap = new HashMap();
		// Title columns are read only for non-table sheets, and both control and composite parsing
		// rely on them.
		if (!StringUtils.contains(sheetname, "table")) {
			XlsParserUtil.parseTitle(sheetn, titlemap);
			if (StringUtils.contains(sheetname, "control")) {
				XlsControlMetaDataParser controlParser = new XlsControlMetaDataParser();
					controlParser.parseControlMetaData(sheetn, controlmap, titlemap);
				if (controlmap.size() > 0) {
					map.putAll(controlmap);
				}
			}
			if (!StringUtils.contains(sheetname, "control")) {
					XlsCompositeParser.parseCompositeData(titlemap, compositemap, sheetn, sheetname);
				if (compositemap.size() > 0) {
					map.putAll(compositemap);
				}
			}
		}
	}
}
