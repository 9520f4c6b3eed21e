package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;
import org.springframework.util.StringUtils;

/**
 * TableFacade增强版。

 * 提供增加Table的列方法，和增加排序规则,创建SWT的Table的列Column
 * 提供columnTitle(列头名称) ,columnWidth(列宽) , sort rule(排序规则) 功能
 */


public class TableFacadeX{

	
	/**
	 * Every column add goes through this viewer's table, so columns appear in call order.
	 */
	public final TableViewer viewer;
	
	private List<ColumnMetaData> columnDefines;
	
	public static final String TEXT_CELLEDITOR = "text";
	
	public static final String COMBO_CELLEDITOR = "combo";
	
	public static final String COLUMN_DEFINE = "column.defeines";
	
	/**
	 * 构造函数
	 * @param viewer SWT的Table的包装类
	 */
	public TableFacadeX(TableViewer viewer){
		this.viewer = viewer;
		columnDefines = new ArrayList<ColumnMetaData>();
		// The same list instance is published under COLUMN_DEFINE, so definitions added later are
		// visible through viewer.getData(COLUMN_DEFINE). Replacing columnDefines with a new list
		// would hide them.
		viewer.setData(COLUMN_DEFINE, columnDefines);
	}
	/**
	 * 增加Table的列，标题为空时显示"null"
	 * @param title
	 * @param width
	 */
	public void addColumn(String title, int width) {
		// This overload records no ColumnMetaData, so it leaves the definitions list shorter than
		// the table's column count.
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		if(title ==null)
		    tableColumn.setText("null");
		else
		    tableColumn.setText(title);
			// The width check runs whether or not title is null.
			if(ControlZoomedGenerator.isWidthZoomed){
			// The cast truncates, e.g. 75 * 1.25 = 93.75 gives width 93.
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
	
	}
	/**
	 * 增加Table的列
	 * @param title
	 * @param width
	 * @param metadata
	 */
	public void addColumn(String title,int width,ColumnMetaData metadata){ 
		
		// This does not add metadata to columnDefines; addColumn(ColumnMetaData) records it after
		// this returns. metadata must not be null because binding is read from it.
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		if(title ==null){
		    tableColumn.setText("null");
		}else{		
		    tableColumn.setText(title);
		}
		
		if(ControlZoomedGenerator.isWidthZoomed){
		    tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		    tableColumn.setWidth(width);
		}
		
		// Sorting is attached only when binding has text and sortrule is exactly "all", "asc" or
		// "desc". Any other rule gives an unsortable column.
		if(StringUtils.hasText(metadata.binding)){      
		    if ("all".equals(metadata.sortrule)) {
				addSortListener(tableColumn, metadata.binding,"all");
			} else if ("asc".equals(metadata.sortrule)) {
				addSortListener(tableColumn, metadata.binding,"asc");
			} else if ("desc".equals(metadata.sortrule)) {
				addSortListener(tableColumn, metadata.binding,"desc");
			}
		}
	}

	/**
	 * 增加Table的列，不支持表头排序
	 * 参数	title 列头
	 * 参数	width 列宽
	 * 参数	property Table列绑定属性
	 * 
	 */
	public void addColumn(String title, int width, String property) {
		addColumn(title, width, property, false);
	}
	/**
	 * 增加Table的列，
	 * @param  title 列头
	 * @param  width 列宽
	 * @param  property Table列绑定属性
	 * @param  sortSupport 是否支持表头排序。
	 */
	public void addColumn(String title, int width, String property,
			boolean sortSupport) {
		
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
			if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		// Index i in columnDefines matches table column i only while every column is added through
		// an overload that records a definition.
		columnDefines.add(new ColumnMetaData(title, property));
	}

	/**
	 * 增加Table的列
	 * @param title 列头
	 * @param width 列宽
	 * @param property Table列绑定属性
	 * @param fractionDigits Number类型小数点位数
	 */
	public void addColumn(String title, int width, String property,
			int fractionDigits) {
		addColumn(title, width, property, fractionDigits, false);
	}
	/**
	 * 增加Table的列，
	 * @param title 列头
	 * @param width 列宽
	 * @param property Table列绑定属性
	 * @param fractionDigits Table列的小数点位数
	 * @param sortSupport  是否支持表头排序。
	 */
	public void addColumn(String title, int width, String property,
			int fractionDigits, boolean sortSupport) {
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		columnDefines.add(new ColumnMetaData(title, property, fractionDigits));
	}

	/**
	 * 增加Table的列
	 * @param title 列头
	 * @param width 列宽
	 * @param property Table列绑定属性
	 * @param fractionDigits Number类型小数点位数
	 * @param pattren 表示 MUNBER类型格式。
	 */
	
	public void addColumn(String title, int width, String property,
			int fractionDigits, String pattren) {
		addColumn(title, width, property, fractionDigits, pattren, false);
	}
	/**
	 * 增加Table的列
	 * @param title 列头
	 * @param width 列宽
	 * @param property Table列绑定属性
	 * @param fractionDigits Number类型小数点位数
	 * @param pattren 表示MUNBER类型格式。
	 * @param sortSupport  是否支持表头排序。
	 */
	public void addColumn(String title, int width, String property,
			int fractionDigits, String pattren, boolean sortSupport) {
		
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		columnDefines.add(new ColumnMetaData(title, property, fractionDigits,
				pattren));
	}

	/**
	 * 增加Table的列 值将按映射规则转换成EditenCell 和Label中的文字。
	 * @param  title 列头
	 * @param  width 列宽
	 * @param  property Table列绑定属性
	 * @param  mapper 值转换规则
	 */
	public void addColumn(String title,int width,String property, List<Mapper> mapper){
		addColumn(title,width,property,mapper, false);
	}
	/**
	 * 增加Table的列 值将按映射规则转换成EditenCell 和Label中的文字。
	 * @param  title 列头
	 * @param  width 列宽
	 * @param  property Table列绑定属性
	 * @param  mapper 值转换规则
	 * @param  sortSupport  是否支持表头排序。
	 */
	public void addColumn(String title,int width,String property, List<Mapper> mapper, boolean sortSupport){
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		columnDefines.add(new ColumnMetaData(title, property, mapper));
	} 
	
	/**
	 * 增加Table的列 EditenCell是否为Text类型 
	 * @param  title  列头
	 * @param  width  列宽
	 * @param  property  Table列绑定属性
	 * @param  editorType Table列的EditCell类型   TEXT_CELLEDITOR | COMBO_CELLEDITOR 
	 */
	public void addColumn(String title,int width,String property, String editorType){
			addColumn(title,width,property,editorType,false);
	}
	/**
	 * 增加Table的列 EditenCell是否为Text类型
	 * @param  title 列头
	 * @param  width 列宽
	 * @param  property  Table列绑定属性
	 * @param  editorType Table列的EditCell类型   TEXT_CELLEDITOR | COMBO_CELLEDITOR 
	 * @param  sortSupport  是否支持表头排序。
	 */
	public void addColumn(String title,int width,String property, String editorType,boolean sortSupport){
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		columnDefines.add(new ColumnMetaData(title, property,editorType));
	}
	public void addDateColumn(String title,int width,String property, String datePattren) {
		addDateColumn(title,width,property,datePattren,false);
	}
	/**
	 * 增加Table的日期列
	 * @param  title 列头
	 * @param  width 列宽
	 * @param  property  Table列绑定属性
	 * @param  datePattren 日期格式 例如 yyyy-MM-dd HH:mm:ss
	 * @param  sortSupport  是否支持表头排序。
	 */
	public void addDateColumn(String title,int width,String property, String datePattren,boolean sortSupport) {
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		if(ControlZoomedGenerator.isWidthZoomed){
			tableColumn.setWidth((int)(width * ControlZoomedGenerator.widthRate));
		}else{
		tableColumn.setWidth(width);
		}
		if (sortSupport) {
			addSortListener(tableColumn, property,"all");
		}
		// The trailing true selects the date-pattern constructor instead of the (title, property,
		// editorType) one with the same leading types.
		columnDefines.add(new ColumnMetaData(title, property,datePattren, true));
	}
	/**
	 * 通过ColumnMetaData增加一列
	 * @param column
	 */
	public void addColumn(ColumnMetaData column) {
		// A width of 0 is replaced by 100 and written back into the caller's object.
		if (column.width == 0){
			column.width = 100; // 默认列宽
		}
		
		// The column is created before its metadata is recorded, so a failure while creating it
		// leaves no orphan definition.
		addColumn(column.title, column.width, column);
		columnDefines.add(column);
	}
	/**
	 * 增加排序监听器。
	 * @param  tableColum TableColum
	 * @param  property Table列绑定属性
	 * @param  sortrule  排序规则 "all":切换排序 "asc":按照sort升序 "desc":按照sort降序排列 
	 */
	private void addSortListener(final TableColumn tableColum,
			final String property,final String sortrule) {
		// Each column's listener keeps its own asc flag. Switching to another column resumes that
		// column's own toggle state.
		tableColum.addSelectionListener(new SelectionAdapter() {
			boolean asc = true;

			public void widgetSelected(SelectionEvent e) {
					// With "desc" every click sorts descending; with "asc" the flag stays true, so
					// every click sorts ascending.
					if("desc".equals(sortrule)){
						asc = false;
					}
                // A new sorter replaces whatever sorter the viewer had, including one set by
                // another column.
                TableColumnSorter sorter = new TableColumnSorter(property,asc);
					viewer.setSorter(sorter);
					// With "all" the first click sorts ascending, the second descending, and so
					// on.
					if("all".equals(sortrule))
					asc = !asc;
			}
		});
	}

	/**
	 * 加入ColumnMetaData的链表
	 * @param column ColumnMetaData的链表
	 */
	public void addColumn(List<ColumnMetaData> column){
		// Elements are added in list order, and each one with width 0 is changed in place.
		Iterator<ColumnMetaData> iter = column.iterator();
		while(iter.hasNext()){
			ColumnMetaData element = iter.next();
			addColumn(element);
		}
	}
}
