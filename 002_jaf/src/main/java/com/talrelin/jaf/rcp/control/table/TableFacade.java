package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.rcp.databinding.Mapper;
import com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 为Sunny封装的table对象，因为Sunny的表数据通过一个List
 * (Map)来传递，每一个元素代表一个记录，而若能知道每一列的内部标识
 * (key),则可以从此Map中获取相应的Cell数据。所以增加了ColumnMetaData，
 * 具体请参考它的实现
 * 
 */

public class TableFacade {
	
	public final TableViewer viewer;

	/**
	 * Holds one entry per column added through a property-based overload, in creation order.
	 * addColumn(title, width) adds no entry, so this list and the table's columns can differ in
	 * count.
	 */
	private List<ColumnMetaData> columnDefines;
	
	public final static String TEXT_CELLEDITOR = "text";
	
	public final static String COMBO_CELLEDITOR = "combo";
	
	public static final String COLUMN_DEFINE = "column.defeines";
	
	/**
	 * 如果你有自己的Table，也可以用该实现在table上添加列的信息，而不需要使用Jsunny的标准表格。
	 * 
	 * @param viewer
	 */
	public TableFacade(TableViewer viewer) {
		this.viewer = viewer;
		this.columnDefines = new ArrayList<ColumnMetaData>();
		// The same list instance is stored on the viewer, so columns added later are visible
		// through getData(COLUMN_DEFINE) without storing it again.
		viewer.setData(TableFacade.COLUMN_DEFINE, columnDefines);
	}
	
	/**
	 * 增加一列，标题和宽度确定，左对齐
	 * 
	 * @param title
	 * @param width
	 */
	public void addColumn(String title, int width) {
		// Creates only the SWT column. No metadata is recorded, so no cell value is bound to it.
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
	}
	
	/**
	 * 增加一列，标题和宽度和属性（getProperty()和setProperty()两个方法）
	 * 
	 * @param title
	 * @param width
	 * @param property
	 */
	public void addColumn(String title, int width,String property) {
		this.addColumn(title, width, property, false);
	}
	
	/**
	 * Sorting reads the property straight from the row objects, not through the recorded metadata.
	 */
	public void addColumn(String title,int width,String property,boolean sortSupport){
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		this.columnDefines.add(new ColumnMetaData(title,property));
	}
	
	/**
	 * 增加一列，标题和宽度和属性（getProperty()和setProperty()两个方法）和小数点位数
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param fractionDigits 小数点位数如：2
	 */
	public void addColumn(String title, int width,String property,int fractionDigits) {
		this.addColumn(title, width, property, fractionDigits, false);
	}
	
	/**
	 * 增加一列，标题和宽度和属性（getProperty()和setProperty()两个方法）和小数点位数
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param fractionDigits 小数点位数如：2
	 * @param sortSupport 是否支持排序
	 */
	public void addColumn(String title, int width,String property,int fractionDigits,boolean sortSupport) {
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		this.columnDefines.add(new ColumnMetaData(title,property,fractionDigits));
	}
	
	/**
	 * 增加一列，标题和宽度和属性（getProperty()和setProperty()两个方法）和小数点位数
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param fractionDigits 小数点位数如：2
	 * @param pattren 格式化模式
	 */
	public void addColumn(String title, int width,String property,int fractionDigits,String pattren) {
		this.addColumn(title, width, property, fractionDigits, pattren, false);
	}
	
	/**
	 * 增加一列，标题和宽度和属性（getProperty()和setProperty()两个方法）和小数点位数
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param fractionDigits 小数点位数如：2
	 * @param pattren 格式化模式
	 * @param sortSupport 能否排序
	 */
	public void addColumn(String title, int width,String property,int fractionDigits,String pattren,boolean sortSupport) {
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		this.columnDefines.add(new ColumnMetaData(title,property,fractionDigits,pattren));
	}
	
	/**
	 * @param title 列名称
	 * @param width 列宽度
	 * @param property 返回该属性的绑定值
	 * @param mapper 映射集合如果setProperty()为某项值，该方法返回该项值所对应的名称
	 */
	public void addColumn(String title, int width,String property,List<Mapper> mapper) {
		this.addColumn(title, width, property, mapper, false);
	}
	
	/**
	 * @param title 列名称
	 * @param width 列宽度
	 * @param property 返回该属性的绑定值
	 * @param mapper 映射集合如果setProperty()为某项值，该方法返回该项值所对应的名称
	 * @param sortSupport 是否能排序
	 */
	public void addColumn(String title, int width,String property,List<Mapper> mapper,boolean sortSupport) {
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		this.columnDefines.add(new ColumnMetaData(title,property,mapper));
	}
	
	/**
	 * 增加一列，标题和宽度和property
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param editorType TableFacade.TEXT_CELLEDITOR TableFacade.COMBO_CELLEDITOR
	 */
	public void addColumn(String title, int width,String property,String editorType){
		this.addColumn(title, width, property, editorType, false);
	}
	
	/**
	 * 增加一列，标题和宽度和property日期格式化
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param datePattren
	 *            YYYY-MM-DD hh:mm:ss
	 */
	public void addDateColumn(String title, int width,String property,String datePattren){
		this.addDateColumn(title, width, property, datePattren, false);
	}
	
	public void addDateColumn(String title, int width,String property,String datePattren,boolean sortSupport){
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		// The trailing true selects the ColumnMetaData constructor for a date pattern. Without it,
		// the call would match the three-string constructor used for editor types.
		this.columnDefines.add(new ColumnMetaData(title,property,datePattren,true));
	}
	
	/**
	 * 增加一列，标题和宽度和property
	 * 
	 * @param title
	 * @param width
	 * @param property
	 * @param editorType TableFacade.TEXT_CELLEDITOR TableFacade.COMBO_CELLEDITOR
	 * @param sortSupport 是否支持排序
	 */
	public void addColumn(String title, int width,String property,String editorType,boolean sortSupport){
		TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
		tableColumn.setText(title);
		tableColumn.setWidth(width);
		if (sortSupport) {
			this.addSortListener(tableColumn,property);
		}
		this.columnDefines.add(new ColumnMetaData(title,property,editorType));
		
	}
	
	/**
	 * 增加一列,
	 * 
	 * @param column
	 */
	public void addColumn(ColumnMetaData column) {
		
		// Uses the column's own title and width, then records exactly one entry, keeping table
		// columns and metadata aligned.
		this.addColumn(column.title, column.width);
		this.columnDefines.add(column);
	}
	
	/**
	 * Each column keeps its own direction flag, starting ascending.
	 */
	private void addSortListener(final TableColumn tableColum,final String property) {
		tableColum.addSelectionListener(new SelectionAdapter() {

			boolean asc = true;

			public void widgetSelected(SelectionEvent e) {

				// A new sorter with the current direction replaces any sorter set by another
				// column. The flag flips afterwards, so repeated clicks alternate ascending,
				// descending, ascending.
				TableColumnSorter sorter = new TableColumnSorter(property, asc);
				viewer.setSorter(sorter);
				this.asc = !this.asc;
			}
		});
	}
	
	/**
	 * 添加多列
	 * 
	 * @param column
	 */
	public void addColumn(List<ColumnMetaData> column) {
		
		// Adds in list order. Each element becomes both a table column and a metadata entry.
		for (Iterator<ColumnMetaData> iter = column.iterator(); iter.hasNext();) {
			ColumnMetaData element = iter.next();
			this.addColumn(element);
		}
	}

	

}
