/*
 * Feeds control definitions to the old generator's parsers, either as XML through MetaDataParser
 * or as an .xls workbook built in memory through XlsParser. Both parsers take a list of input
 * streams and return a metadata map. build pairs that map with the definitions parsed from DEFINE
 * and lets CompositeMetaDataCreator assemble the composite form. The tests then check which
 * controls the form holds and in what order, including the combo mappers and the table columns
 * that a sheet describes.
 */
package com.talrelin.jaf.rcp.generation;

import static org.junit.Assert.assertEquals;

import com.talrelin.jaf.rcp.generation.creator.CompositeMetaDataCreator;
import com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ComboMetaData;
import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;
import com.talrelin.jaf.rcp.generation.metadata.MapperMetaData;
import com.talrelin.jaf.rcp.generation.metadata.TableMetaData;
import com.talrelin.jaf.rcp.generation.parser.excel.XlsParser;
import com.talrelin.jaf.rcp.generation.parser.xml.MetaDataDefineParser;
import com.talrelin.jaf.rcp.generation.parser.xml.MetaDataParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * 旧生成器的解析：定义有错的控件不生成，同一composite的其余控件照常生成
 */
public class GenerationParserTest {

	/**
	 * Lists the metadata classes the creator can build, each with allowoverride true; no slider
	 * type is listed.
	 */
	private static final String DEFINE = "<MetaDataDefine>"
			+ "<CompositeMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData\"><allowoverride value=\"true\"/></CompositeMetaData>"
			+ "<TextMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.TextMetaData\"><allowoverride value=\"true\"/></TextMetaData>"
			+ "<ComboMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.ComboMetaData\"><allowoverride value=\"true\"/></ComboMetaData>"
			+ "<MapperMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.MapperMetaData\"><allowoverride value=\"true\"/></MapperMetaData>"
			+ "<TableMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.TableMetaData\"><allowoverride value=\"true\"/></TableMetaData>"
			+ "<ColumnMetaData class=\"com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData\"><allowoverride value=\"true\"/></ColumnMetaData>"
			+ "</MetaDataDefine>";

	/** xml：元数据定义中没有的控件类型(slider) */
	@Test
	public void unknownControlTypeIsLeftOut() {
		// Both controls are defined and both are referenced by the form, but only text has a class
		// in DEFINE.
		String xml = "<MetaData><text id=\"code\" binding=\"code\"/><slider id=\"level\" binding=\"level\"/>"
				+ "<composite id=\"form\"><ref metadata=\"code\"/><ref metadata=\"level\"/></composite></MetaData>";
		assertOnlyCode(new MetaDataParser().parser(streams(xml.getBytes())));
	}

	/** xls：composite页引用了控件页没有定义的控件(status) */
	@Test
	public void missingControlDefineIsLeftOut() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// Row 0 holds the field placeholders with the type first, row 1 is empty, and control rows
		// start at row 2.
		sheet(wb, "control", new String[][] { { "#{m.type}", "{m.id}", "{m.binding}" }, {}, { "text", "code", "code" } });
		// After the composite row, the form sheet has one row for each reference in the ref column
		// (index 6); status has no row in the control sheet.
		sheet(wb, "form", new String[][] {
				{ "#{m.type}", "{m.compositetype}", "{m.id}", "{m.groupTitle}", "{m.bindingDto}", "{m.layout}", "{m.ref}", "{m.enable}", "{m.required}" },
				{}, { "composite", null, "form" }, { null, null, null, null, null, null, "code" },
				{ null, null, null, null, null, null, "status" } });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		assertOnlyCode(new XlsParser().parser(streams(out.toByteArray())));
	}

	/** xls：控件页的mapperlist列成为下拉框的选项，表格页的列按ref成为表格的列，与xml所得相同 */
	@Test
	public void comboMappersAndTableColumnsFromSheet() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// The mapperlist cell holds entries separated by semicolons, each giving underlyValue and
		// displayValue; the second entry becomes mapper index 1.
		sheet(wb, "control", new String[][] { { "#{m.type}", "{m.id}", "{m.binding}", "{m.mapperlist}" }, {},
				{ "combo", "status", "status", "{underlyValue=\"N\" displayValue=\"新建\"};{underlyValue=\"D\" displayValue=\"完成\"}" } });
		// Columns c1 and c2 are defined first; the table row is followed by ref rows c2 then c1,
		// so the table's columns come out as name and then code.
		sheet(wb, "tableCoulmn", new String[][] { { "#{m.type}", "{m.id}", "{m.ref}", "{m.property}" }, {},
				{ "column", "c1", null, "title=\"编号\";binding=\"code\"" }, { "column", "c2", null, "title=\"名称\";binding=\"name\"" },
				{ "table", null, null, "id=\"orders\";binding=\"orders\"" }, { null, null, "c2" }, { null, null, "c1" } });
		sheet(wb, "form", new String[][] {
				{ "#{m.type}", "{m.compositetype}", "{m.id}", "{m.groupTitle}", "{m.bindingDto}", "{m.layout}", "{m.ref}", "{m.enable}", "{m.required}" },
				{}, { "composite", null, "form" }, { null, null, null, null, null, null, "status" },
				{ null, null, null, null, null, null, "orders" } });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		// Controls follow the form's ref order: the status combo at index 0 and the orders table
		// at index 1.
		List controls = build(new XlsParser().parser(streams(out.toByteArray()))).getControlMetaDatas();
		List mappers = ((ComboMetaData) controls.get(0)).mapperList;
		assertEquals("完成", ((MapperMetaData) mappers.get(1)).displayValue);
		assertEquals("D", ((MapperMetaData) mappers.get(1)).underlyValue);
		List columns = ((TableMetaData) controls.get(1)).columnList;
		assertEquals(2, columns.size());
		assertEquals("名称", ((ColumnMetaData) columns.get(0)).title);
		assertEquals("code", ((ColumnMetaData) columns.get(1)).binding);
	}

	/** xls：空着的第二行在文件里不存，控件页最后一行的控件照样生成 */
	@Test
	public void lastControlRowIsReadWhenTheBlankSecondRowIsNotStored() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		sheet(wb, "control", new String[][] { { "#{m.type}", "{m.id}", "{m.binding}" }, {}, { "text", "code", "code" },
				{ "text", "name", "name" } });
		sheet(wb, "form", new String[][] {
				{ "#{m.type}", "{m.compositetype}", "{m.id}", "{m.groupTitle}", "{m.bindingDto}", "{m.layout}", "{m.ref}", "{m.enable}", "{m.required}" },
				{}, { "composite", null, "form" }, { null, null, null, null, null, null, "code" },
				{ null, null, null, null, null, null, "name" } });
		// After removal the sheet stores only rows 0, 2 and 3; the assertions need row 3, the name
		// control, to be read.
		wb.getSheet("control").removeRow(wb.getSheet("control").getRow(1));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		List controls = build(new XlsParser().parser(streams(out.toByteArray()))).getControlMetaDatas();
		// Both code and name are built, with name second.
		assertEquals(2, controls.size());
		assertEquals("name", ((ControlMetaData) controls.get(1)).binding);
	}

	/**
	 * DEFINE is parsed again on every call, and the composite with id form is built from both
	 * maps.
	 */
	private CompositeMetaData build(Map metaDataMap) {
		Map defineMap = new MetaDataDefineParser().parser(new ByteArrayInputStream(DEFINE.getBytes()));
		return new CompositeMetaDataCreator(metaDataMap, defineMap).build("form");
	}

	/**
	 * Shared by the tests in which one of two referenced controls is invalid: only code may
	 * remain.
	 */
	private void assertOnlyCode(Map metaDataMap) {
		CompositeMetaData form = build(metaDataMap);
		assertEquals(1, form.getControlMetaDatas().size());
		assertEquals("code", ((ControlMetaData) form.getControlMetaDatas().get(0)).binding);
	}

	/**
	 * Both parsers take a list of streams, so the single stream is wrapped in one.
	 */
	private static List streams(byte[] bytes) {
		return Collections.singletonList((InputStream) new ByteArrayInputStream(bytes));
	}

	/**
	 * Rows are written in order from row 0; an empty inner array creates a row with no cells.
	 */
	private static void sheet(HSSFWorkbook wb, String name, String[][] rows) {
		org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// null是空白单元格：表格页只读到行中已有的单元格
				HSSFCell cell = row.createCell(c);
				if (rows[r][c] != null)
					cell.setCellValue(rows[r][c]);
			}
		}
	}
}
