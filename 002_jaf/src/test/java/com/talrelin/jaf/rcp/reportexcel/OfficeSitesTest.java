/*
 * Drives ExcelSite, WordSite and DsoFramerSite end to end against real files under target/office.
 * Each test writes an input document, either with POI or as plain bytes, and opens it in a site.
 * It then edits the document through automation calls, saves it, and reads the file back with POI
 * or as bytes to check that the change reached the disk. The shell is built per test instance and
 * disposed after each test, so each site a test creates is finished with before close runs.
 */
package com.talrelin.jaf.rcp.reportexcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.talrelin.jaf.rcp.Row;
import com.talrelin.jaf.rcp.Swt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The Office sites over the stand-in OLE host: open a document, change it through automation and
 * save it.
 */
public class OfficeSitesTest {

	/**
	 * Built in the field initializer, so JUnit's new instance per test gives each test its own
	 * shell, which close disposes.
	 */
	private Shell shell = Swt.shell(600, 400);

	private File dir = new File("target/office");

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void excelSiteEditsCellsAndSavesTheWorkbook() throws Exception {
		// mkdirs returns false when the folder already exists; only its presence matters here.
		dir.mkdirs();
		File file = new File(dir, "book.xls");
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("数据").createRow(0).createCell(0).setCellValue("hello");
		write(book, file);
		ExcelSite site = new ExcelSite(new OleFrame(shell, SWT.NONE), file);
		OleAutomation sheet = site.getActiveSheet();
		// Site cell indices are one-based, row then column: POI row 0, cell 0 is read here as (1,
		// 1).
		assertEquals("hello", site.getCellValue(sheet, 1, 1));
		// Row 2, column 3 maps to POI row 1, cell 2, which the check after save reads; the Integer
		// 42 comes back from the file as the text "42".
		site.setCellValue(sheet, 2, 3, Integer.valueOf(42));
		site.save();
		assertEquals("42", read(file).getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
		File copy = new File(dir, "copy.xls");
		// The first call creates copy.xls, so the second call runs into an existing file.
		site.saveas(copy.getPath(), true);
		site.saveas(copy.getPath(), true); // over an existing file: its backup is removed afterwards
		assertFalse(new File(copy.getPath() + ".bak").exists());
		// Reading the copy by sheet name shows that saveas wrote the whole workbook, not only the
		// edited cell.
		assertEquals("hello", read(copy).getSheet("数据").getRow(0).getCell(0).getStringCellValue());
		site.close();
	}

	@Test
	public void wordSiteChangesTheTextAndSavesIt() throws Exception {
		dir.mkdirs();
		File file = new File(dir, "letter.doc");
		OutputStream out = new FileOutputStream(file);
		out.write("你好".getBytes("UTF-8"));
		out.close();
		WordSite site = new WordSite(new OleFrame(shell, SWT.NONE), file);
		OleAutomation document = site.getActiveDocument();
		// The dispatch ids are looked up by name: first the document's Content property, then that
		// object's Text property.
		OleAutomation content = site.getSubOle(document, site.getDispid(document, "Content"));
		int text = site.getDispid(content, "Text");
		assertEquals("你好", content.getProperty(text).getString());
		site.setProperty(content, text, new Variant("再见"));
		site.save();
		// The bytes on disk are decoded as UTF-8, the encoding the file was first written in.
		assertEquals("再见", new String(bytes(file), "UTF-8"));
		assertFalse(new File(file.getPath() + ".bak").exists());
		site.dispose();
	}

	@Test
	public void saveIntoAMissingFolderIsReportedAsAFailure() throws Exception {
		dir.mkdirs();
		File book = new File(dir, "failed.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		workbook.createSheet("数据");
		write(workbook, book);
		File letter = new File(dir, "failed.doc");
		OutputStream out = new FileOutputStream(letter);
		out.write("你好".getBytes("UTF-8"));
		out.close();
		ExcelSite excel = new ExcelSite(new OleFrame(shell, SWT.NONE), book);
		WordSite word = new WordSite(new OleFrame(shell, SWT.NONE), letter);
		// The missing subfolder is never created, so each saveas must throw a RuntimeException;
		// the empty catch is the expected path.
		String missing = new File(dir, "missing/failed").getPath();
		try {
			excel.saveas(missing + ".xls", true);
			fail("excel save into a missing folder");
		} catch (RuntimeException e) {
		}
		try {
			word.saveas(missing + ".doc", true);
			fail("word save into a missing folder");
		} catch (RuntimeException e) {
		}
		word.dispose();
	}

	@Test
	public void dsoFramerFillsAReportWorkbookAndReopensIt() throws Exception {
		dir.mkdirs();
		File file = new File(dir, "report.xls");
		// This site takes the shell directly instead of an OleFrame and starts from a new empty
		// workbook.
		DsoFramerSite site = new DsoFramerSite(shell, SWT.NONE);
		site.createnewExcel();
		Map metadata = new LinkedHashMap();
		metadata.put("标题", "订单");
		// Two rows under two column names; the metadata is a LinkedHashMap, so its entries keep
		// insertion order.
		site.initReport(Arrays.asList(new Row[] { new Row(1, 0, "a", "1.5"), new Row(2, 0, "b", "2") }),
				new String[] { "name", "amount" }, metadata);
		site.saveas(file.getPath());
		assertEquals(file.getAbsolutePath(), site.getOpenFilename());
		// Sheet index 1 holds the data: row 0 has the column names and rows 1 and 2 the rows in
		// order, so "b" lands at row 2, cell 0.
		HSSFSheet data = read(file).getSheetAt(1);
		assertEquals("amount", data.getRow(0).getCell(1).getStringCellValue());
		assertEquals("b", data.getRow(2).getCell(0).getStringCellValue());
		// Sheet index 2 holds the metadata, whose value is read from cell 1 of row 0.
		assertEquals("订单", read(file).getSheetAt(2).getRow(0).getCell(1).getStringCellValue());
		site.close();
		site.open(file.getPath());
		// After reopening, getSheets(2) with row 3, column 2 is POI sheet 1, row 2, cell 1: the
		// amount "2" of row "b".
		assertEquals("2", site.getCellValue(site.getSheets(2), 3, 2));
		site.hideAll();
		site.dispose();
	}

	private static void write(HSSFWorkbook book, File file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			book.write(out);
		} finally {
			out.close();
		}
	}

	private static HSSFWorkbook read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return new HSSFWorkbook(in);
		} finally {
			in.close();
		}
	}

	private static byte[] bytes(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			// The buffer is sized from file.length() cast to int and filled by a single read call.
			byte[] b = new byte[(int) file.length()];
			in.read(b);
			return b;
		} finally {
			in.close();
		}
	}
}
