/*
 * Static helpers shared by the Excel sheet parsers. They read string cells, map a title row to
 * column positions, and copy the mapper-list and property cells of a data row into a metadata map.
 * parseTitle must run first, because getMapperListCol and getPropertyCol look up column positions
 * in the map it fills. getCellStringText is the only cell reader used, so any cell that is not
 * string-typed counts as empty.
 */
package com.talrelin.jaf.rcp.generation.parser.excel;

import com.talrelin.jaf.rcp.generation.util.MetaDataNameConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class XlsParserUtil {
	/**
	 * Returns trimmed text only for string-typed cells. A null cell, a non-string cell or a cell
	 * with no rich text yields null, which callers treat as empty.
	 */
	public static  String getCellStringText(HSSFCell cell) {
		String celltext=null;
		if(cell!=null)
			if (HSSFCell.CELL_TYPE_STRING  == cell.getCellType()){				
				if(cell.getRichStringCellValue()!=null){
					celltext  = cell.getRichStringCellValue().getString().trim();
				}
			}
		return celltext;
	}
	 
	/**
	 *将属性串解析为name与value的键值对
	 * @param ctlmap map
	 * @param cellpropertytext property
	 * @param separator 分割符
	 */
	public static void getNameAndValue(Map ctlmap,String cellpropertytext,String separator){
		// Each piece has the form name="value". The name is the text before the first '=' and the
		// value is the text between the first two double quotes, so a piece without quotes stores
		// a null value. A repeated name overwrites the earlier entry in ctlmap.
		String[] strs = StringUtils.split(cellpropertytext,separator);
		strs=StringUtils.stripAll(strs);
		for(int i=0;i<strs.length;i++){
			String string = strs[i];
			String propertyname = StringUtils.substringBefore(string, "=");
			String propertyvalue = StringUtils.substringBetween(string, "\"");
			ctlmap.put(propertyname, propertyvalue);
		}
	}
	/**
	 * 取得第一列等于某类型的所有行
	 * @param sheet
	 * @param rcptype
	 * @return 行的顺序
	 */
        public static List getRowsOfType(HSSFSheet sheet, String rcptype) {
                // Row indexes are collected in sheet order as Integer. Missing rows, and rows
                // whose first cell is not string text, are skipped.
                List rownoOfTypeList = new ArrayList();

                for (int rowno = 0; rowno <= sheet.getLastRowNum(); rowno++) {
                        if (sheet.getRow(rowno) != null) {
                                HSSFCell cell = sheet.getRow(rowno).getCell((short) 0);
                                String celltext = XlsParserUtil.getCellStringText(cell);
                                if (celltext != null && celltext.equals(rcptype)) {
                                        rownoOfTypeList.add(Integer.valueOf(rowno));
                                }
                        }
                }
                return rownoOfTypeList;
        }
	/**
	 * <p>描述:将表头的列索引与列名对应并记录到map中</p>
	 * @param sheet
	 * @param titlemap 未格式化的表头列名
	 */

	public static Map parseTitle(HSSFSheet sheet,Map titlemap){
		
		int iColCount = sheet.getRow(0).getPhysicalNumberOfCells();		
		
		// 取得属性行
		HSSFRow row = sheet.getRow((short) 0);	
		
		//判断第一列是否有等于#的值，处理后如果为#标记为继续匹配，其他不等于#则跳出		
		HSSFCell cell0 = row.getCell((short) 0);
		String celltext0 = XlsParserUtil.getCellStringText(cell0);		
		// The title row is parsed only when its first cell contains '#' but not '##'. Otherwise
		// titlemap is returned unchanged and no property list is stored.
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
			// A title cell such as {table.width} yields width. All columns titled property are
			// gathered into one list, while any other repeated title keeps only its last column.
			if(titlename.equals(XlsPropertyConstants._PROPERTY)){//如果属性列有多列则创建list存放这些列的位置
				propertyColnoList.add(Integer.valueOf(colno));
			}else{
				// Positions are boxed to Integer, which getMapperListCol casts back.
				titlemap.put(titlename, (int) colno);
			}
			
		}
		
		// The property list is stored even when it is empty, because getPropertyCol iterates it
		// without a null check.
		titlemap.put(XlsPropertyConstants._PROPERTY, propertyColnoList);
		return titlemap;
	}
	public static void getMapperListCol(Map titlemap,Map ctlmap,HSSFRow row){		
		// mapperlist列
		Integer colno = (Integer) titlemap.get(XlsPropertyConstants._MAPPERLIST);
		// A row is left untouched when the sheet has no mapperlist title column.
		if (colno != null) {
			// 取得列
			HSSFCell cellmapperlist = row.getCell(colno.shortValue());
			String cellmapperlisttext = XlsParserUtil.getCellStringText(cellmapperlist);					
			if(cellmapperlisttext!=null){
				List mapperlist = new ArrayList();
				// The cell holds ';'-separated groups such as {k="a" v="b"};{k="c" v="d"}. Braces
				// are stripped from both ends of each group and its pairs are split on spaces.
				// This gives one map per group, each tagged with the converted mapper type name.
				String[] strs = StringUtils.split(cellmapperlisttext,";");
				strs=StringUtils.stripAll(strs,"{}");
				for(int i=0;i<strs.length;i++){
					Map mapperMap = new HashMap();
					mapperMap.put("metaDataType",MetaDataNameConverter.metaDateNameConverter(XlsPropertyConstants._MAPPER));
					XlsParserUtil.getNameAndValue(mapperMap, strs[i]," ");
					mapperlist.add(mapperMap);
				}
				// mapperList is replaced, not appended to, each time a row has this cell.
				ctlmap.put("mapperList",mapperlist);
			}else
				return;
		}
	}
	public  static void getPropertyCol(Map titlemap,Map ctlmap,HSSFRow row){
		//property列
		List colnoList = (List) titlemap.get(XlsPropertyConstants._PROPERTY);		
		// Pairs from every property column, separated by ';', go straight into ctlmap, so a later
		// column overwrites an earlier one with the same name.
		for(Iterator iter=colnoList.iterator();iter.hasNext();){
			Integer element = (Integer)iter.next();
			//取得列
			HSSFCell cellproperty = row.getCell(element.shortValue());
			String cellpropertytext = XlsParserUtil.getCellStringText(cellproperty);
			if(cellpropertytext!=null){
				XlsParserUtil.getNameAndValue(ctlmap,cellpropertytext,";");
			}			
		}
		
	}
}
