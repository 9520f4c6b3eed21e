/*
 * Loads spreadsheet data into a database table. importData2Database accepts only files whose name
 * contains _data.xls. readXls then turns the first sheet into one map per row, keyed by the header
 * row's titles. processSQL builds and runs one literal INSERT per map, taking the table name from
 * the file name. Column order and SQL types come from the ITableInfo, so each title must equal a
 * column name for its value to be found. createTable2Database is a separate path that runs a whole
 * DDL file as one statement.
 */
package com.talrelin.jaf.persistence.etl;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;
import com.talrelin.jaf.persistence.jaform.info.ITableInfo;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelImporter {

	/**
	 * Lines are joined with no separator, so a DDL file must not rely on line breaks between
	 * tokens. The method always returns 0, and failures surface only as exceptions.
	 */
	public int createTable2Database(SQLExecutor exec, String filepath)
			throws IOException, JAFDatabaseException {
		FileInputStream fop = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			fop = new FileInputStream(filepath);
			isr = new InputStreamReader(fop);
			br = new BufferedReader(isr);
			String line = br.readLine();
			String ddl = "";
			while (line != null) {
				ddl = new StringBuffer(ddl).append(line).toString();
				line = br.readLine();
			}
			exec.runQueryCloseCon(ddl);
		} finally {
			if (fop != null) {
				fop.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (br != null) {
				br.close();
			}
		}
		return 0;
	}

	/**
	 * Returns -1 without reading the file when the name check fails, otherwise 100 after every row
	 * has been passed to processSQL.
	 */
	public static int importData2Database(SQLExecutor exec, String filepath,
			ITableInfo ti) throws JAFDatabaseException, FileNotFoundException,
			IOException, ParseException {
		int iscorrect = checkFile(filepath);
		if (iscorrect == -1) {
			return -1;
		}
		List list = readXls(filepath);
		processSQL(exec, filepath, ti, list);
		return 100;
	}

	public static int checkFile(String xlsfilepath) {
		File file = new File(xlsfilepath);
		String filename = file.getName();
		// A match anywhere in the name counts, so orders_data.xls.bak also passes.
		int index = filename.indexOf("_data.xls");
		if (index >= 0) {
			return 1;
		}
		return -1;
	}

	public static List readXls(String xlsfilepath)
			throws FileNotFoundException, IOException {
		List list = new ArrayList();
		File file = new File(xlsfilepath);
		if (!file.exists()) {
			return list;
		}
		POIFSFileSystem fs = new POIFSFileSystem(
				new FileInputStream(file));
		HSSFWorkbook wb = new HSSFWorkbook(fs);
		HSSFSheet sheet = wb.getSheetAt(0);
		int rows = sheet.getPhysicalNumberOfRows();

		// first row holds the column titles used as map keys
		List titles = getTitle(sheet.getRow(0));
		// Row 0 was consumed as titles, so data starts at 1. Cell j is stored under title j, and a
		// missing cell becomes an empty string.
		for (int i = 1; i < rows; i++) {
			HSSFRow row = sheet.getRow(i);
			Map rowMap = new HashMap();
			int cellnums = row.getPhysicalNumberOfCells();
			for (int j = 0; j < cellnums; j++) {
				HSSFCell subcell = row.getCell((short)j);
				if (subcell == null) {
					rowMap.put(titles.get(j), "");
				} else {
					Object o = getCellVaule(row.getCell((short)j));
					rowMap.put(titles.get(j), o);
				}
			}
			list.add(rowMap);
		}
		return list;
	}

	/**
	 * The codes are POI cell types: 0 numeric as Double, 1 string, 2 the formula text rather than
	 * its result, 4 boolean. Blank and error cells give null.
	 */
	protected static Object getCellVaule(HSSFCell cell) {
		Object o = null;
		if (cell.getCellType() == 1) {
			o = cell.getStringCellValue();
		} else if (cell.getCellType() == 2) {
			o = cell.getCellFormula();
		} else if (cell.getCellType() == 4) {
			o = Boolean.valueOf(cell.getBooleanCellValue());
		} else if (cell.getCellType() == 0) {
			o = Double.valueOf(cell.getNumericCellValue());
		}
		return o;
	}

	protected static List getTitle(HSSFRow row) {
		List titles = new ArrayList();
		int rows = row.getPhysicalNumberOfCells();
		for (int i = 0; i < rows; i++) {
			Object o = getCellVaule(row.getCell((short)i));
			titles.add(o);
		}
		return titles;
	}

	public static void processSQL(SQLExecutor exec, String filepath,
			ITableInfo ti, List list) throws IOException, JAFDatabaseException {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder().append("insert into  ").toString());

		String realTBName = getRealFileName(new File(filepath));
		sb.append(realTBName);
		sb.append("(");
		for (int i = 0; i < ti.getColumns().size(); i++) {
			ColumnInfo info = (ColumnInfo) ti.getColumns().get(i);
			sb.append(info.getName());
			if (i != ti.getColumns().size() - 1) {
				sb.append(",");
			} else {
				sb.append(") values(");
			}
		}
		// The column header is built once, and each row truncates back to this length before
		// appending its own values.
		int headerLength = sb.length();
		for (int i = 0; i < list.size(); i++) {
			sb.setLength(headerLength);
			HashMap rowMap = (HashMap) list.get(i);
			for (int j = 0; j < ti.getColumns().size(); j++) {
				if (j > 0) {
					sb.append(",");
				}
				ColumnInfo info = (ColumnInfo) ti.getColumns().get(j);
				String fieldname = info.getName();
				String type = info.getType();
				Object value = rowMap.get(fieldname);
				// Single quotes are doubled inside the literal, so O'Brien becomes 'O''Brien'.
				if ((type.equalsIgnoreCase("STRING"))
						|| (type.equalsIgnoreCase("CHAR"))
						|| (type.equalsIgnoreCase("VARCHAR")))
					sb.append(new StringBuffer("'").append(String.valueOf(value).replace("'", "''")).append("'")
							.toString());
				else if ((type.equalsIgnoreCase("INT"))
						|| (type.equalsIgnoreCase("BIGINT"))
						|| (type.equalsIgnoreCase("DECIMAL"))
						|| (type.equalsIgnoreCase("DOUBLE"))
						|| (type.equalsIgnoreCase("REAL"))
						|| (type.equalsIgnoreCase("SMALLINT")))
					sb.append(toNumericLiteral(value));
			}
			sb.append(")");
			exec.runQuery(sb.toString());
		}
		exec.closeConnection();
	}

	/**
	 * null becomes the SQL NULL keyword and Number or Boolean values print as Java renders them,
	 * so an Excel 42 read as a Double gives 42.0. Other text is trimmed and must parse as a
	 * BigDecimal, or an IOException is thrown: " 7 " gives 7.
	 */
	private static String toNumericLiteral(Object value) throws IOException {
		if (value == null || value instanceof Number || value instanceof Boolean) {
			return String.valueOf(value);
		}
		String text = String.valueOf(value).trim();
		try {
			new BigDecimal(text);
		} catch (NumberFormatException e) {
			throw new IOException("Invalid numeric value: " + value);
		}
		return text;
	}

	/**
	 * Separators are unified to backslashes, the last segment is kept and _data.xls is removed, so
	 * /tmp/orders_data.xls gives orders.
	 */
	protected static String getRealFileName(File file) throws IOException {
		String realTBName = "";
		String fileFullName = file.getAbsolutePath();
		fileFullName = fileFullName.replace("/", "\\");
		String[] currPaths = StringUtil.delimitedListToStringArray(
				fileFullName, "\\");
		String realFileName = currPaths[(currPaths.length - 1)];
		realTBName = realFileName.replace("_data.xls", "");
		return realTBName;
	}
}
