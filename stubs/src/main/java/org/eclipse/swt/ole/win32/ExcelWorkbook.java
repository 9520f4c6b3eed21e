/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * An Excel workbook (dispatch ids as in Excel's type library): Application, Sheets(index),
 * Protect, and below it Worksheet.Cells and Range.Item(row, column). A new workbook has three
 * sheets. Cell values are kept as text.
 */
class ExcelWorkbook extends OfficeDocument {

	static final int APPLICATION = 0x94;
	static final int SHEETS = 0x1e5;
	static final int PROTECT = 0x11a;
	static final int CELLS = 0xee;
	static final int ITEM = 0xaa;
	static final int ACTIVE_SHEET = 0x133;
	static final int ACTIVE_WORKBOOK = 0x134;
	static final int DIALOGS = 0x2f9;

	private final Application application = new Application();

	private final List sheets = new ArrayList();

	private boolean protect;

	ExcelWorkbook() {
		name("Application", APPLICATION);
		name("Sheets", SHEETS);
		name("Protect", PROTECT);
	}

	static ExcelWorkbook createNew() {
		ExcelWorkbook workbook = new ExcelWorkbook();
		for (int i = 1; i <= 3; i++) {
			workbook.sheets.add(workbook.new Sheet("Sheet" + i));
		}
		return workbook;
	}

	static ExcelWorkbook read(File file) throws IOException {
		ExcelWorkbook workbook = new ExcelWorkbook();
		InputStream in = new FileInputStream(file);
		try {
			HSSFWorkbook xls = new HSSFWorkbook(in);
			DataFormatter formatter = new DataFormatter();
			for (int s = 0; s < xls.getNumberOfSheets(); s++) {
				HSSFSheet xlsSheet = xls.getSheetAt(s);
				Sheet sheet = workbook.new Sheet(xlsSheet.getSheetName());
				for (Iterator rows = xlsSheet.rowIterator(); rows.hasNext();) {
					Row row = (Row) rows.next();
					for (Iterator cells = row.cellIterator(); cells.hasNext();) {
						Cell cell = (Cell) cells.next();
						sheet.put(row.getRowNum() + 1, cell.getColumnIndex() + 1, formatter.formatCellValue(cell));
					}
				}
				workbook.sheets.add(sheet);
			}
		} finally {
			in.close();
		}
		return workbook;
	}

	void write(File file) throws IOException {
		HSSFWorkbook xls = new HSSFWorkbook();
		for (int s = 0; s < sheets.size(); s++) {
			Sheet sheet = (Sheet) sheets.get(s);
			HSSFSheet xlsSheet = xls.createSheet(sheet.name);
			for (Iterator it = sheet.cells.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				long key = ((Long) entry.getKey()).longValue();
				int row = (int) (key >> 16) - 1;
				HSSFRow xlsRow = xlsSheet.getRow(row) == null ? xlsSheet.createRow(row) : xlsSheet.getRow(row);
				xlsRow.createCell((int) (key & 0xFFFF) - 1).setCellValue((String) entry.getValue());
			}
		}
		if (protect) {
			xls.getSheetAt(0).protectSheet("");
		}
		OutputStream out = new FileOutputStream(file);
		try {
			xls.write(out);
		} finally {
			out.close();
		}
	}

	Variant get(int id, Variant[] args) {
		if (id == APPLICATION) {
			return auto(application);
		}
		if (id == SHEETS && args.length == 1) {
			int index = args[0].getInt();
			return index >= 1 && index <= sheets.size() ? auto((Dispatch) sheets.get(index - 1)) : null;
		}
		return null;
	}

	Variant invoke(int id, Variant[] args) {
		if (id == PROTECT) {
			protect = true;
			return new Variant();
		}
		return null;
	}

	/**
	 * The Excel application of this workbook: ActiveWorkbook, ActiveSheet (the first sheet) and
	 * Dialogs(index). Run (macros) is not available.
	 */
	class Application extends Dispatch {

		Application() {
			name("ActiveWorkbook", ACTIVE_WORKBOOK);
			name("ActiveSheet", ACTIVE_SHEET);
			name("Dialogs", DIALOGS);
		}

		Variant get(int id, Variant[] args) {
			if (id == ACTIVE_WORKBOOK) {
				return auto(ExcelWorkbook.this);
			}
			if (id == ACTIVE_SHEET) {
				return sheets.isEmpty() ? null : auto((Dispatch) sheets.get(0));
			}
			if (id == DIALOGS) {
				return auto(new Dialog());
			}
			return null;
		}
	}

	/**
	 * A worksheet: Cells.
	 */
	class Sheet extends Dispatch {

		final String name;

		/** (row << 16 | column) to text, rows and columns from 1 */
		final Map cells = new TreeMap();

		Sheet(String name) {
			this.name = name;
			name("Cells", CELLS);
		}

		void put(int row, int column, String value) {
			cells.put(new Long(((long) row << 16) | column), value);
		}

		Variant get(int id, Variant[] args) {
			if (id == CELLS) {
				return auto(new Range(this));
			}
			return null;
		}
	}

	/**
	 * All cells of a sheet: Item(row, column) reads a cell; setting it takes the value after the two
	 * indexes.
	 */
	class Range extends Dispatch {

		private final Sheet sheet;

		Range(Sheet sheet) {
			this.sheet = sheet;
			name("Item", ITEM);
		}

		Variant get(int id, Variant[] args) {
			if (id == ITEM && args.length == 2) {
				String value = (String) sheet.cells.get(new Long(((long) args[0].getInt() << 16) | args[1].getInt()));
				return new Variant(value == null ? "" : value);
			}
			return null;
		}

		boolean set(int id, Variant[] args) {
			if (id == ITEM && args.length == 3) {
				sheet.put(args[0].getInt(), args[1].getInt(), args[2].getString());
				return true;
			}
			return false;
		}
	}
}
