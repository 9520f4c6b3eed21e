/*
 * Writes a DDL file and an .xls workbook into a per-test temporary folder, then creates the table
 * with ExcelImporter.createTable2Database and loads the sheet with importData2Database. The rows
 * are read back through an SQLExecutor. person() supplies the column list that the importer is
 * given alongside the sheet. sheet() writes the workbook whose first row holds the column names. A
 * second test expects an import whose target table doesn't exist to fail as a
 * JAFDatabaseException.
 */
package com.talrelin.jaf.persistence.etl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;
import com.talrelin.jaf.persistence.jaform.info.ITableInfo;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;
import com.talrelin.jaf.persistence.jdbc.sql.SQLResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job: ExcelImporter creates a table from a DDL file and imports the rows of an .xls sheet (row 0
 * holds the column names) into PostgreSQL.
 */
public class ExcelImporterTest {

	/**
	 * JUnit creates and deletes this folder around each test, so the DDL and sheet files never
	 * outlive the test that wrote them.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The table as the DDL file declares it. */
	static ITableInfo person() {
		// Column order id, name, salary matches both the DDL and the header row that sheet()
		// writes.
		final List columns = new ArrayList();
		String[][] defs = { { "id", "INT" }, { "name", "VARCHAR" }, { "salary", "DECIMAL" } };
		for (int i = 0; i < defs.length; i++) {
			ColumnInfo c = new ColumnInfo();
			c.setName(defs[i][0]);
			c.setType(defs[i][1]);
			columns.add(c);
		}
		// Only getTablename and getColumns carry data here; the remaining methods return null or
		// do nothing.
		return new ITableInfo() {
			public String getTablename() {
				return "xls_person";
			}

			public String getTableremarks() {
				return null;
			}

			public List getColumns() {
				return columns;
			}

			public void readInfoFromDB(List tableParts) {
			}

			public String getDtoFieldType(String columnType) {
				return null;
			}
		};
	}

	File sheet(String fileName) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// The data rows test two awkward cells: a name with a single quote, and a salary given as
		// the text "980" instead of a number in a DECIMAL column.
		Object[][] rows = { { "id", "name", "salary" }, { new Double(1), "O'Brien", new Double(1200.5) },
				{ new Double(2), "Li", "980" } };
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Doubles become numeric cells; every other value is cast to String, so any other
				// type would throw ClassCastException.
				if (rows[r][c] instanceof Double) {
					row.createCell(c).setCellValue(((Double) rows[r][c]).doubleValue());
				} else {
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
		File file = new File(tmp.getRoot(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		return file;
	}

	@Test
	public void createsTableFromDdlAndImportsSheetRows() throws Exception {
		// The table is dropped first so the DDL's plain CREATE TABLE can run again on every test
		// run.
		PgTestSupport.execute(new String[] { "DROP TABLE IF EXISTS xls_person" });
		File ddl = tmp.newFile("xls_person.ddl");
		FileWriter w = new FileWriter(ddl);
		w.write("CREATE TABLE xls_person (\nid INT PRIMARY KEY,\nname VARCHAR(20),\nsalary DECIMAL(10,2))\n");
		w.close();
		SQLExecutorFactory f = PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore");
		new ExcelImporter().createTable2Database(f.getSQLExecutor(), ddl.getPath());

		// The test pins the importer's return codes: -1 for a relative path the test never
		// creates, and 100 after the real sheet is imported.
		assertEquals(-1, ExcelImporter.importData2Database(f.getSQLExecutor(), "people.xls", person()));
		assertEquals(100, ExcelImporter.importData2Database(f.getSQLExecutor(),
				sheet("xls_person_data.xls").getPath(), person()));
		SQLResults rs = f.getSQLExecutor().runQueryCloseCon("SELECT id, name, salary FROM xls_person ORDER BY id");
		assertEquals(2, rs.getRowCount());
		assertEquals("O'Brien", rs.getString(0, "name"));
		// DECIMAL(10,2) keeps two decimal places, so the numeric cell 1200.5 comes back as
		// 1200.50.
		assertEquals("1200.50", rs.getBigDecimal(0, "salary").toString());
		// ORDER BY id puts id 2, the row whose salary was text, at row index 1.
		assertEquals(2, rs.getInt(1, "id"));
	}

	@Test
	public void importIntoMissingTableFails() throws Exception {
		SQLExecutorFactory f = PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore");
		try {
			ExcelImporter.importData2Database(f.getSQLExecutor(), sheet("xls_nobody_data.xls").getPath(), person());
			fail("no table xls_nobody");
		} catch (JAFDatabaseException e) {
			// The fail text names xls_nobody, the prefix of the sheet's file name, as the missing
			// table; 42P01 is PostgreSQL's SQLSTATE for an undefined table.
			assertEquals("42P01", e.getSqlState());
		}
	}
}
