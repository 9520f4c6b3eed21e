/*
 * Parses an .xls workbook of control definitions into nested maps. parserInputStream walks each
 * sheet: sheets whose name contains "table" are parsed by XlsTableMetaDataParser, while for the
 * rest, parseControlMetaData reads the control rows and XlsCompositeParser reads the composite
 * blocks. Each sheet's results go into allmap under "controlmap " or "compositemap " followed by
 * the sheet name. parseControlMetaData reads property names from row 0 and data from row 2 onward.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import com.talrelin.jaf.rcp.generation.util.MetaDataNameConverter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class XlsControlMetaDataParser implements IXlsSheetParser {
	private static Log log = LogFactory.getLog(XlsControlMetaDataParser.class);

	public Map parserSheet(HSSFSheet sheet) {
		return null;
	}

	public Map parserInputStream(InputStream input) {
		Map allmap = new HashMap();
		try {
			POIFSFileSystem fs = new POIFSFileSystem(input);
			HSSFWorkbook wb = new HSSFWorkbook(fs);

			for (int sheetno = 0; sheetno < wb.getNumberOfSheets(); sheetno++) {
				Map titlemap = new HashMap();
				Map controlmap = new HashMap();
				Map compositemap = new HashMap();
				Map tableCoulmnMap = new HashMap();
				HSSFSheet sheetn = wb.getSheetAt(sheetno);
				XlsParserUtil.parseTitle(sheetn, titlemap);
				String sheetname = wb.getSheetName(sheetno);
				// tableCoulmnMap is fresh for each sheet, so column data is merged only when the
				// table sheet's own name contains "tableCoulmn", which also contains "table".
				if (StringUtils.contains(sheetname, "tableCoulmn")) {
					tableCoulmnMap = XlsTableMetaDataParser.parserTableColumn(sheetn);
				}
				if (StringUtils.contains(sheetname, "table")) {

					Map tableMap = XlsTableMetaDataParser.parserTable(sheetn);
					Map finalTableMap = XlsTableMetaDataParser.addTableColumnMapToBasicTablemap(tableCoulmnMap, tableMap);

					controlmap.put(tableMap.get("id"), finalTableMap);
					allmap.put("controlmap " + sheetname, controlmap);
				}

				if (!StringUtils.contains(sheetname, "table")) {
					parseControlMetaData(sheetn, controlmap, titlemap);
					XlsCompositeParser.parseCompositeData(titlemap, compositemap, sheetn, sheetname);

					allmap.put("controlmap " + sheetname, controlmap);
					allmap.put("compositemap " + sheetname, compositemap);
				}
			}
			return allmap;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		}

		return allmap;
	}

	private List parseTitleList(HSSFSheet sheet, List titleList) {
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();
		HSSFRow row = sheet.getRow(0);
		HSSFCell cell0 = row.getCell((short) 0);
		String celltext0 = XlsParserUtil.getCellStringText(cell0);
		// Titles are read only when cell 0 contains "#" but not "##"; otherwise the list stays
		// empty. The title is the text after the last dot inside the braces, so "#{ctl.caption}"
		// gives "caption", and a cell without braces gives null.
		if (StringUtils.contains(celltext0, "#") && !StringUtils.contains(celltext0, "##")) {
			for (short colno = 0; colno < iColCount; colno++) {
				HSSFCell cell = row.getCell(colno);
				String celltext = XlsParserUtil.getCellStringText(cell);
				String metadatatitle = StringUtils.substringBetween(celltext, "{", "}");
				String titlename = StringUtils.substringAfterLast(metadatatitle, ".");
				// Columns are added in order from 0, so the list index equals the column number.
				titleList.add(Integer.valueOf(colno).intValue(), titlename);
			}

		} else {
			return titleList;
		}

		return titleList;
	}

	public void parseControlMetaData(HSSFSheet sheet, Map controlmap, Map titlemap) {
		int iRowCount = sheet.getLastRowNum() + 1;
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();
		List titleList = new ArrayList();
		parseTitleList(sheet, titleList);
		// Rows 0 and 1 are headers, and iColCount comes from row 0's physical cell count.
		for (int rowno = 2; rowno < iRowCount; rowno++) {
			Map ctlmap = new HashMap();
			HSSFRow row = sheet.getRow(rowno);
			if (row != null) {
				for (short colno = 0; colno < iColCount; colno++) {
					HSSFCell cell = row.getCell(colno);
					String celltext = XlsParserUtil.getCellStringText(cell);
					if (celltext != null) {
						String titlename = (String) titleList.get(colno);
						if (titlename.equals("type")) {
							ctlmap.put("metaDataType", MetaDataNameConverter.metaDateNameConverter(celltext));
						}
						if (titlename.equals("id")) {
							ctlmap.put("id", celltext);
						}
						if (titlename.equals("caption")) {
							ctlmap.put("caption", celltext);
						}
						if (titlename.equals("binding")) {
							ctlmap.put("binding", celltext);
						}
					}

				}
				// Mapper and property columns, located through titlemap, are then added to the
				// same map.
				XlsParserUtil.getMapperListCol(titlemap, ctlmap, row);

				XlsParserUtil.getPropertyCol(titlemap, ctlmap, row);


				Integer colno = (Integer) titlemap.get("id");
				HSSFCell cellid = row.getCell(colno.shortValue());
				String cellidtext = XlsParserUtil.getCellStringText(cellid);

				// Rows without an id are skipped, and a repeated id overwrites the earlier row.
				if (cellidtext != null) {
					controlmap.put(cellidtext, ctlmap);
				}

			}
		}
	}
}
