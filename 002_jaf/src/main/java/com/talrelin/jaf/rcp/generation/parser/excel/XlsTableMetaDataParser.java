/*
 * Turns table-definition sheets into nested maps. parserTable reads the row typed table into a
 * basic map and collects the ref cells of the untyped rows after it into reflist.
 * parserTableColumn reads column rows into a map keyed by each row's id.
 * addTableColumnMapToBasicTablemap then joins the two, putting the column maps into columnList in
 * ref order. Both parse entry points first read the title row, whose {parent.name} cells name each
 * column, and skip rows 0 and 1.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import com.talrelin.jaf.rcp.generation.util.MetaDataNameConverter;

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

public class XlsTableMetaDataParser {
	private static Log log = LogFactory.getLog(XlsTableMetaDataParser.class);
	/**
	 * Exceptions during parsing are printed and logged, and whatever was filled in before the
	 * failure is returned instead of propagating.
	 */
	public static Map parserTableColumn(HSSFSheet sheet) {
		Map tableColumnTitleMap = new HashMap();
		Map tableColumnMap = new HashMap();
		try {
             // Title parsing must come first, because the column pass reads the id position and
             // the property list from tableColumnTitleMap.
             parseTitle(sheet, tableColumnTitleMap);
             parseTableColumnMetaData(sheet, tableColumnMap, tableColumnTitleMap);
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		}
		return tableColumnMap;
	}
	
	public static Map parserTable(HSSFSheet sheet) {
		Map tableTitlemap = new HashMap();
		Map basicTablemap = new HashMap();
		try {
	              // tableTitlemap supplies the mapperlist and property column positions used for
	              // every data row.
	              parseTitle(sheet, tableTitlemap);
	              parseTableMetaData(sheet, basicTablemap, tableTitlemap);	
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		}
		return basicTablemap;
	}
	
	/**
	 * Same logic as XlsParserUtil.parseTitle: it maps each title name to its column index and puts
	 * all property columns in one list.
	 */
	private static Map parseTitle(HSSFSheet sheet, Map titlemap) {		
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();		
		
		// 取得属性行
		HSSFRow row = sheet.getRow((short) 0);	
		
		//判断第一列是否有等于#的值，处理后如果为#标记为继续匹配，其他不等于#则跳出		
		HSSFCell cell0 = row.getCell((short) 0);
		String celltext0 = XlsParserUtil.getCellStringText(cell0);		
		if(!StringUtils.contains(celltext0, "#") || StringUtils.contains(celltext0, "##"))
			return titlemap;
		
		List propertyColnoList=new ArrayList();
		for (short colno = 0; colno < iColCount; colno++) {
			// 取得列
			HSSFCell cell = row.getCell(colno);
			// 判断是否为字符类型且非空，否则为null
			String celltext = XlsParserUtil.getCellStringText(cell);
			// 处理列文本字段
			String metadatatitle = StringUtils.substringBetween(celltext, "{", "}");
			//只取最后标题字段，不要父名
			String titlename = StringUtils.substringAfterLast(metadatatitle, ".");			
			if(titlename.equals(XlsPropertyConstants._PROPERTY)){//如果属性列有多列则创建list存放这些列的位置
				propertyColnoList.add(Integer.valueOf(colno));
			}else{
				titlemap.put(titlename, (int) colno);
			}
			
		}
		
		titlemap.put(XlsPropertyConstants._PROPERTY, propertyColnoList);
		return titlemap;
	}
	
	
	/**
	 * Gives the title name of each column by position, so index colno pairs with cell colno in the
	 * data rows. If the '#' check fails, the list stays empty.
	 */
	private static List parseTitleList(HSSFSheet sheet, List titleList){
         int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();		
		
		// 取得属性行
		HSSFRow row = sheet.getRow((short) 0);	
		
		//判断第一列是否有等于#的值，处理后如果为#标记为继续匹配，其他不等于#则跳出		
		HSSFCell cell0 = row.getCell((short) 0);
		String celltext0 = XlsParserUtil.getCellStringText(cell0);		
		if(!StringUtils.contains(celltext0, "#") || StringUtils.contains(celltext0, "##"))
			return titleList;
		
		for (short colno = 0; colno < iColCount; colno++) {
			// 取得列
			HSSFCell cell = row.getCell(colno);
			// 判断是否为字符类型且非空，否则为null
			String celltext = XlsParserUtil.getCellStringText(cell);
			// 处理列文本字段
			String metadatatitle = StringUtils.substringBetween(celltext, "{", "}");
			//只取最后标题字段，不要父名
			String titlename = StringUtils.substringAfterLast(metadatatitle, ".");			
			// add(colno, ...) appends, because the list already holds exactly colno entries at
			// this point.
			titleList.add(colno, titlename);			
		}	
				 
				 
		return titleList;
		
	}
	
	
	private static void parseTableMetaData(HSSFSheet sheet,Map basicTablemap, Map TableTitlemap){
		// iRowCount is one past the last row index. The column count comes from the title row and
		// is reused for every data row.
		int iRowCount = sheet.getLastRowNum() + 1;	
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();
		List refList=new ArrayList();
		int refBeginRowNumber = 0;
		List titleList=new ArrayList();
		titleList = parseTitleList(sheet, titleList);
		
		// Row 0 holds the titles, and rows 0 and 1 are both skipped.
		for (int rowno = 2; rowno < iRowCount; rowno++) {
			HSSFRow row = sheet.getRow(rowno);
			
//			判断控件类型
			String typeText = XlsParserUtil.getCellStringText(sheet.getRow(rowno).getCell((short)0));
		
			// ref rows have an empty type cell
			if(XlsPropertyConstants._TABLE.equalsIgnoreCase(typeText)){
				
				for (short colno = 0; colno < iColCount; colno++) {
					// 取得列
					HSSFCell cell = row.getCell(colno);
					String celltext = XlsParserUtil.getCellStringText(cell);
					// refBeginRowNumber records the last table row. Every non-null cell titled
					// type, id or bindingDto in the row is stored.
					if(celltext != null){
						
						refBeginRowNumber = rowno;// save the row number if the table is found

						String titlename = (String) titleList.get(colno);
						
						// A type cell stores the converted metaDataType and an id cell stores the
						// id. A bindingDto cell is stored under the binding key. Other titles are
						// ignored here.
						if(titlename.equalsIgnoreCase("type"))
						{
							basicTablemap.put("metaDataType",MetaDataNameConverter.metaDateNameConverter(celltext));
							continue;
						}else if(titlename.equalsIgnoreCase("id"))
						{
							basicTablemap.put("id",celltext);
							continue;
						}else if (titlename.equalsIgnoreCase(XlsPropertyConstants._BINDINGDTO))
						{
							basicTablemap.put(XlsPropertyConstants._BINDING,celltext);
							continue;
						}
					}
					
				}
				
	
			}
			// These run for every data row, not only the table row, so mapper and property entries
			// from later rows land in the same basicTablemap and overwrite earlier ones.
			XlsParserUtil.getMapperListCol(TableTitlemap, basicTablemap, row);
			XlsParserUtil.getPropertyCol(TableTitlemap, basicTablemap, row);
		
		}
		// parse out the ref of the table
		if(refBeginRowNumber != 0)
		{
			// Refs are read from the consecutive rows after the last table row, stopping at the
			// first row whose type cell has string text. For example, a table at row 3, rows 4 and
			// 5 with ref cells a and b, and a column row at 6 give reflist [a, b].
			for(int refrowNumber = refBeginRowNumber+1; refrowNumber < iRowCount; refrowNumber++){
//				判断控件类型
				String typeText = XlsParserUtil.getCellStringText(sheet.getRow(refrowNumber).getCell((short)0));
				if(typeText != null){
						break;
					}
				int icellNumbers = sheet.getRow(refrowNumber).getPhysicalNumberOfCells();
				HSSFRow refrow = sheet.getRow(refrowNumber);
				for (short i = 0; i < icellNumbers; i++) {
					// 取得列
					HSSFCell refcell = refrow.getCell(i);
					String reftitlename = (String) titleList.get(i);
					String refcelltext = XlsParserUtil.getCellStringText(refcell);
					// Only cells under a ref title contribute, and empty ref cells are skipped.
					if(reftitlename.equalsIgnoreCase(XlsPropertyConstants._REF))
					{
						if(refcelltext != null)
						{
							refList.add(refcelltext);
						}
						
					}
	
				}
			}
		}
		
		
		// reflist is stored even when it is empty, since addTableColumnMapToBasicTablemap reads
		// it.
		basicTablemap.put(XlsPropertyConstants._REFLIST, refList);
		
	}
	
	private static void parseTableColumnMetaData(HSSFSheet sheet, Map tableColumnMap, Map tableColumnTitleMap){
		int iRowCount = sheet.getLastRowNum() + 1;		
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();
		
		List titleList=new ArrayList();
		titleList = parseTitleList(sheet, titleList);
		
		for (int rowno = 2; rowno < iRowCount; rowno++) {
			// A fresh map for each row keeps each column's values separate.
			Map singleCoulmnMap = new HashMap();
			HSSFRow row = sheet.getRow(rowno);
//			判断控件类型
			String typeText = XlsParserUtil.getCellStringText(sheet.getRow(rowno).getCell((short)0));
		
			// Only rows typed column fill type, id, title, width, binding and editorType. Other
			// rows still get mapper and property entries below.
			if(typeText.equalsIgnoreCase("column")){
				
				for (short colno = 0; colno < iColCount; colno++) {
					// 取得列
					HSSFCell cell = row.getCell(colno);
					// 判断是否为字符类型且非空，否则为null
					String celltext = XlsParserUtil.getCellStringText(cell);
					if(celltext != null){
						 String titlename = (String) titleList.get(colno);	
						 
						 if(titlename.equalsIgnoreCase("type")){
								singleCoulmnMap.put("metaDataType",MetaDataNameConverter.metaDateNameConverter(celltext));
								continue;
						 }else if(titlename.equalsIgnoreCase("id")){
							 singleCoulmnMap.put("id", celltext);
								continue;
						 }else if(titlename.equalsIgnoreCase(XlsPropertyConstants._TITLE)){
							 singleCoulmnMap.put(XlsPropertyConstants._TITLE, celltext);
								continue;
						 }else if(titlename.equalsIgnoreCase(XlsPropertyConstants._WIDTH)){
							 singleCoulmnMap.put(XlsPropertyConstants._WIDTH, celltext);
								continue;
						 }else if(titlename.equalsIgnoreCase(XlsPropertyConstants._BINDING)){
							 singleCoulmnMap.put(XlsPropertyConstants._BINDING, celltext);
								continue;
						 }else if(titlename.equalsIgnoreCase(XlsPropertyConstants._EDITORTYPE)){
							 singleCoulmnMap.put(XlsPropertyConstants._EDITORTYPE, celltext);
								continue;
						 }						 
						 
						
					}else{
						continue;
					}
					
					
				}
				
	
			}
			XlsParserUtil.getMapperListCol(tableColumnTitleMap, singleCoulmnMap, row);
			XlsParserUtil.getPropertyCol(tableColumnTitleMap, singleCoulmnMap, row);	
			
			// id列 table object id 
			Integer colno = (Integer) tableColumnTitleMap.get("id");
			// 取得列
			HSSFCell cellid = row.getCell(colno.shortValue());
			String cellidtext = XlsParserUtil.getCellStringText(cellid);
			if(cellidtext != null){
				tableColumnMap.put(cellidtext,singleCoulmnMap);
			}else{
				continue;
			}
		
		}
		
	}
	
	/**
	 * columnList follows ref order. Refs with no matching column are skipped, and a repeated ref
	 * adds the same map twice. The basic map itself is changed and returned.
	 */
	public static  Map addTableColumnMapToBasicTablemap(Map tableColumnMap,Map basicTablemap){
		// reflist must already be present, and parserTable stores it only when its parse reaches
		// the end.
		List refList = (List)basicTablemap.get(XlsPropertyConstants._REFLIST);
		List coulumList = new ArrayList();
		for(int i=0; i<refList.size();i++){
			String tableCoulmnId=(String)refList.get(i);
			Map singleMap = (Map)tableColumnMap.get(tableCoulmnId);
			if(singleMap!=null)
			coulumList.add(singleMap);
		}
		basicTablemap.put(XlsPropertyConstants._COULMNLIST,coulumList);
		Map finalTableMap = basicTablemap;
		return finalTableMap;
	}

	public static void main(String[] args) {
		
	}

}
