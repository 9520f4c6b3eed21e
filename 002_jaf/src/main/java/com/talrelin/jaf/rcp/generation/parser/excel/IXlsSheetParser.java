/*
 * Contract for parsing one HSSF (.xls) sheet into a map.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;

public interface IXlsSheetParser {
	public Map parserSheet( HSSFSheet sheet);
}
