/*
 * Reads composite definitions from an .xls sheet whose columns are located through titlemap, a map
 * from column title to column index. Each row of type "composite" starts a block.
 * parseCompositeData reads the start row's attributes into a "composite" map, then scans the block
 * for ref rows, collecting control references for plain or button composites and composite
 * references for views. The result for each block goes into compositemap under the start row's id.
 * parserSheet returns null, so parseCompositeData is the working entry point.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import com.talrelin.jaf.rcp.generation.util.MetaDataConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class XlsCompositeParser implements IXlsSheetParser {

	public Map parserSheet(HSSFSheet sheet) {
		return null;
	}

	public static void parseCompositeData(Map titlemap, Map compositemap, HSSFSheet sheetn, String sheetname) {

		List rowofcpList = XlsParserUtil.getRowsOfType(sheetn, "composite");

		// A null list yields no entries and leaves compositemap untouched.
		if (rowofcpList == null) {
			return;
		}
		for (int rownoofcp = 0; rownoofcp < rowofcpList.size(); rownoofcp++) {
			Integer element = (Integer) rowofcpList.get(rownoofcp);

			Map singleCompositeMap = new HashMap();
			HSSFRow rowcp = null;
			String singleCompositeType = null;

			rowcp = sheetn.getRow(element);
			singleCompositeType = parserCompositeAttr(titlemap, singleCompositeMap, singleCompositeType, rowcp);

			int ronomax;
			// The block ends at the next composite row or, for the last block, at the sheet's last
			// row, and both bounds are scanned inclusively: with composite rows 3 and 9 and last
			// row 20, the blocks cover rows 3-9 and 9-20.
			if (rownoofcp + 1 < rowofcpList.size()) {
				Integer tempInteger = (Integer) rowofcpList.get(rownoofcp+1);
				ronomax = tempInteger;
			} else {
				ronomax = sheetn.getLastRowNum();
			}

			List controlList = new ArrayList();
			// A missing type is handled like "button" but leaves TYPE unset; an empty
			// "compositeList" is added so these composites carry both lists.
			if (singleCompositeType == null || "button".equals(singleCompositeType)) {
				controlList = parserCompositeRef(titlemap, sheetn, element, singleCompositeMap, ronomax, controlList);
				if (controlList != null) {
					singleCompositeMap.put("compositeList", new ArrayList());
				}
			}
			if ("view".equals(singleCompositeType)) {
				List compositeList = parserViewType(titlemap, sheetn, element, singleCompositeMap, ronomax);
				// TYPE "view" and an empty "controlList" are set only when at least one reference
				// was found.
				if (compositeList != null && compositeList.size() > 0) {
					Map map = (Map) singleCompositeMap.get("composite");
					map.put(MetaDataConstants.TYPE, "view");
					singleCompositeMap.put("controlList", new ArrayList());
				}
			}
			if ("button".equals(singleCompositeType)) {
				Map map = (Map) singleCompositeMap.get("composite");
				map.put(MetaDataConstants.TYPE, "button");
			}

			Integer colnoref = (Integer) titlemap.get("id");
			HSSFCell cellref = sheetn.getRow(element).getCell(colnoref.shortValue());
			String textid = XlsParserUtil.getCellStringText(cellref);
			// Rows without an id are dropped, and a repeated id replaces the earlier entry.
			if (textid != null) {
				compositemap.put(textid, singleCompositeMap);
			}
		}
	}

	private static String parserCompositeAttr(Map titlemap, Map singleCompositeMap, String singleCompositeType, HSSFRow rowcp) {
		if (rowcp != null) {
			singleCompositeType = getCellText(titlemap, rowcp, "compositetype");

			Map cpAttrMap = new HashMap();
			getCompositeProperty(titlemap, rowcp, cpAttrMap, "groupTitle");
			getCompositeProperty(titlemap, rowcp, cpAttrMap, "bindingDto");
			getCompositeProperty(titlemap, rowcp, cpAttrMap, "layout");
			getCompositeProperty(titlemap, rowcp, cpAttrMap, "id");
			singleCompositeMap.put("composite", cpAttrMap);

		}
		return singleCompositeType;
	}

	/**
	 * Each row in the block, including the start row, becomes a map of whichever ref, enable and
	 * required cells are filled; rows with none of them filled are skipped.
	 */
	private static List parserCompositeRef(Map titlemap, HSSFSheet sheetn, Integer element, Map singleCompositeMap, int ronomax, List controlList) {

		HSSFRow rowref;
		for (int rownoref = element; rownoref <= ronomax; rownoref++) {
			rowref = sheetn.getRow(rownoref);
			if (rowref != null) {
				Map refmap = new HashMap();
				getCompositeRef(titlemap, rowref, refmap, "ref");
				getCompositeRef(titlemap, rowref, refmap, "enable");
				getCompositeRef(titlemap, rowref, refmap, "required");

				if (refmap.size() > 0) {
					controlList.add(refmap);
				}
			}
		}
		singleCompositeMap.put("controlList", controlList);
		return controlList;
	}

	private static List parserViewType(Map titlemap, HSSFSheet sheetn, Integer element, Map singleCompositeMap, int ronomax) {
		List compositeList = new ArrayList();
		HSSFRow rowref;
		for (int rownoref = element; rownoref <= ronomax; rownoref++) {
			rowref = sheetn.getRow(rownoref);

			if (rowref != null) {
				Map refcpmap = new HashMap();
				getCompositeRef(titlemap, rowref, refcpmap, "ref");
				if (refcpmap.size() > 0) {
					compositeList.add(refcpmap);
				}
			}
		}

		singleCompositeMap.put("compositeList", compositeList);

		return compositeList;
	}

	private static String getCellText(Map titlemap, HSSFRow row, String title) {
		Integer colnoref = (Integer) titlemap.get(title);
		HSSFCell cellref = row.getCell(colnoref.shortValue());

		String text = XlsParserUtil.getCellStringText(cellref);
		return text;
	}

	/**
	 * Each title must be a key in titlemap; otherwise colnoref is null and shortValue throws
	 * NullPointerException. Empty cells add nothing.
	 */
	private static void getCompositeProperty(Map titlemap, HSSFRow row, Map cpAttrMap, String title) {
		Integer colnoref = (Integer) titlemap.get(title);
		HSSFCell cellref = row.getCell(colnoref.shortValue());

		String text = XlsParserUtil.getCellStringText(cellref);
		if (text != null) {
			cpAttrMap.put(title, text);
		}
	}

	private static void getCompositeRef(Map titlemap, HSSFRow row, Map refmap, String title) {
		Integer colnoref = (Integer) titlemap.get(title);
		HSSFCell cellref = row.getCell(colnoref.shortValue());

		String reftext = XlsParserUtil.getCellStringText(cellref);

		if (reftext != null) {
			// The ref column is stored under "id", while other columns keep their title as the
			// key.
			if ("ref".equals(title)) {
				refmap.put("id", reftext);
			} else {
				refmap.put(title, reftext);
			}
		}
	}
}
