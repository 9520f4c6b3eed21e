/*
 * Binds a JFace TableViewer to a list-valued property of the model behind an IModelHolder. The
 * constructor reads the column metadata stored on the viewer and installs the content and label
 * providers. It then loads the list from the model and sets column properties, the cell modifier
 * and the cell editors, in that order. The label provider renders each cell from the column's
 * binding property: dates and BigDecimals through pattern formatters, or display values through a
 * Mapper list. Cell edits write into the row bean and then push tableinputList, which only
 * synchronizedModelToTarget assigns, back to the model and fire a table refresh event.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

/**
 * Таблица биндинг для ввода/вывода записей таблицы
 */
public class TableViewerBinding2 extends AbstractBinding {

	private TableViewer tableViewer;
	/**
	 * ColumnMetaData entries in display order; getColumnText and createCellEditors index this list
	 * by column position, so it must line up with the table's columns.
	 */
	private List columnDefines;
	/**
	 * The list last read from the model in synchronizedModelToTarget; modify writes it back
	 * through invokeSetter, and it stays null until that method has run.
	 */
	private List tableinputList;
	/**
	 * 保存binding和type的对应关系
	 */
	private Map typeMap = new HashMap();
	

	private Log log = LogFactory.getLog(TableViewerBinding2.class);
	
	public TableViewerBinding2(IModelHolder modelHolder,
			TableViewer viewer, String propertyName) {
		this.modelHolder = modelHolder;
		this.tableViewer = viewer;
		this.metadata = (ControlMetaData) viewer.getTable().getData(
				"META_DATA_KEY");
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		
		// This list must be set on the viewer beforehand, because the column-property loop below
		// calls size() on it.
		this.columnDefines = (List) viewer.getData("column.defeines");
		
		setLabelAndContentProviders();

		try {
			if (propertyName != null && !"".equals(propertyName)) {
				
				
				// Checked exceptions from the bean lookup are logged below, while runtime
				// exceptions are rethrown; a null list leaves the viewer without input.
				List valueList = (List) PropertyUtils.getProperty(modelHolder.getModel(), propertyName);
		
				if (valueList != null) {
					viewer.setInput(valueList);
				}
			}
		} catch (RuntimeException exc3) {
			throw exc3;
		} catch (Exception exc) {
			// если это работа с table - выведем инфо
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是：" + exc.getMessage());
			} else {
				log.error("异常原因是：" + exc.getMessage());
			}

		}
		
		// Column properties are the binding names, so the viewer hands the cell modifier the bean
		// property name as its property argument.
		String[] columenProperties = new String[columnDefines.size()];
		for(int i = 0; i < columenProperties.length; i++) {
			ColumnMetaData cd = (ColumnMetaData)columnDefines.get(i);
			columenProperties[i] = cd.binding;
		}
		
		tableViewer.setColumnProperties(columenProperties);
		
		
		setCellModifier();
		
		tableViewer.setCellEditors(createCellEditors());
		
				
	}

	private void setCellModifier() {
		
		tableViewer.setCellModifier(new ICellModifier() {

			// Returns false for every cell, so the viewer does not open the editors installed
			// below.
			public boolean canModify(Object element, String property) {				
				// 都设成不可编辑
				return false;
			}

			public Object getValue(Object element, String property) {
				try {
					Object ret = PropertyUtils.getProperty(element, property);
					if(ret == null) {
						return null;
					}else {
						String type = (String) typeMap.get(property);
						// Text editors get a String; combo editors need the selected index as an
						// Integer, e.g. a stored "3" becomes Integer 3.
						if(type.endsWith("text")) {
							return ret.toString();
						}else if(type.endsWith("combo")) {	
							if(ret instanceof Integer)
								return ret;
							else
								return Integer.valueOf(ret.toString());
						} else {
							return ret;
						}
					}					
				}
				catch (Exception e) {
					// если это работа с table - выведем инфо
					if (metadata != null) {
						log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是：" + e.getMessage());
					} else {
						log.error("异常原因是：" + e.getMessage());
					}
					return null;
				}
			}

			// The viewer passes a table Item here, so the row bean is taken from getData; values
			// are set only for String and Integer bean properties, and other types are left
			// unchanged.
			public void modify(Object element, String property, Object value) {
				if(element instanceof  Item) {
					try {
						Class type = PropertyUtils.getPropertyType(((Item)element).getData(), property);
						if(String.class.equals(type)) {
							PropertyUtils.setProperty(((Item)element).getData(), property,  value);
						}else if(Integer.class.equals(type)) {
							if(value instanceof  Integer)
								PropertyUtils.setProperty(((Item)element).getData(), property,  value);
							else{
								// An empty text on an Integer property returns at once, skipping
								// the refresh, the model write-back and the change event below;
								// otherwise, e.g., "42" is stored as Integer 42.
								if("".equals(value)) return;
								PropertyUtils.setProperty(((Item)element).getData(), property,  Integer.valueOf((String)value));
							}									
						}						
					}
				catch(RuntimeException re) {
					throw re;
				}catch (Exception exc) {
						// если это работа с table - выведем инфо
						if (metadata != null) {
							log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："
									+ exc.getMessage());
						} else {
							log.error("异常原因是：" + exc.getMessage());
						}
					}
					
					// Redraws the edited row, copies the whole list back into the model property
					// and notifies the context so that other bindings can refresh.
					tableViewer.update(element, null);
					invokeSetter(propertyName, tableinputList);
					getContext().modelChanged(ModelChangedEvent.REFRESH_TABLE_EVENT);
					
				}				
			}

		});
			
		
	}

	private CellEditor[] createCellEditors() {
		CellEditor[] cellEditor = new CellEditor[columnDefines.size()];
		for(int i = 0; i < columnDefines.size(); i++) {
			ColumnMetaData define = (ColumnMetaData)columnDefines.get(i);
			// A null, empty or "none" editor type leaves the column without an editor and without
			// a typeMap entry.
			if(define.editorType == null || define.editorType.equals("") || define.editorType.equalsIgnoreCase("none")){
				cellEditor[i] = null;
				//default no edit
			}else if(define.editorType.equals("text")) {
				TextCellEditor tce = new TextCellEditor(tableViewer.getTable());
				cellEditor[i] = tce;
				typeMap.put(define.binding, "text");
			}else if(define.editorType.equals("combo")) {
				// The combo items come from the mapper display values, so combo index i
				// corresponds to mapper i in the column's mapper list.
				ComboBoxCellEditor cbce = new ComboBoxCellEditor(tableViewer.getTable(), createComboItems(define));
				cellEditor[i] = cbce;
				typeMap.put(define.binding, "combo");
			}
		}
		return cellEditor;
	}

	private String[] createComboItems(ColumnMetaData define) {
		// Either a mapper list or a factory makes getMapperList the source of items; with neither,
		// or with an empty result, the combo has no items.
		if(define.mapperList != null || define.factory != null ) {
			List mapperList = define.getMapperList();
			if(mapperList == null || mapperList.size() == 0) return new String[0];
			String[] comboItems = new String[mapperList.size()];
			for(int i = 0; i < mapperList.size(); i ++) {
				Mapper mapper = (Mapper)mapperList.get(i);
				comboItems[i] = mapper.getDisplayValue().toString();
			}
			return comboItems;
		}
		return new String[0];
	}

	private void setLabelAndContentProviders() {
		tableViewer.setContentProvider(new IStructuredContentProvider(){

			public Object[] getElements(Object input) {					
				// Expects the viewer input to be a List; each element is one row bean.
				return ((List)input).toArray();
			}

			public void dispose() {			
				
			}

			public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
				
			}
			
		});
		
		tableViewer.setLabelProvider(new ITableLabelProvider() {

			public Image getColumnImage(Object arg0, int arg1) {		
				return null;
			}

			public String getColumnText(Object element, int index) {				
				try {
					ColumnMetaData define = (ColumnMetaData)columnDefines.get(index);
					// Columns with no mapper list and no factory show the raw property, formatted
					// by type; the other columns are resolved through the Mapper list below.
					if(define.mapperList == null && define.factory == null) {
						String propertyName = define.binding;
						Object obj = PropertyUtils.getProperty(element, propertyName);
					
						if(obj instanceof Date) {
							// An empty date pattern falls back to Date.toString; otherwise the
							// pattern is handed to SimpleDateFormat.
							if(define.datePattren.equals("")) {
								return obj.toString();
							}else {
								SimpleDateFormat fomatter = new SimpleDateFormat(define.datePattren);
								return fomatter.format((Date)obj);
							}
						}else if(obj instanceof BigDecimal) {
							
							java.text.DecimalFormat _decimalFormat;							
							// With no pattern, the default-locale DecimalFormat is used with the
							// column's minimum fraction digits; e.g. 1234.5 with fractionDigits 2
							// gives "1,234.50" in an English locale.
							if(define.pattren.equals("")) {
								_decimalFormat = new DecimalFormat();
								_decimalFormat.setMinimumFractionDigits(define.fractionDigits);
								return _decimalFormat.format((BigDecimal)obj);
							}else {
								_decimalFormat = new DecimalFormat(define.pattren);
								_decimalFormat.setMinimumFractionDigits(define.fractionDigits);								
								return _decimalFormat.format((BigDecimal)obj);								
							}
						}else {
							return obj==null ? "" : obj.toString();
						}
					}					
					List mappers = define.getMapperList();
					String propertyName = define.binding;
					Object value = PropertyUtils.getProperty(element, propertyName);
					for(int i = 0; i < mappers.size(); i ++) {
						Mapper map = (Mapper)mappers.get(i);						
						// String underlying values are trimmed before comparing, so a mapper value
						// "A " matches a property value "A"; other types are compared with equals.
						if(map.getUnderlyValue() instanceof String) {
							if(map.getUnderlyValue().toString().trim().equals(value)) {
								Object obj = map.getDisplayValue();
								return obj == null ? "" : obj.toString();
							}
						}else {
							if(map.getUnderlyValue().equals(value)) {
								Object obj = map.getDisplayValue();
								return obj == null ? "" : obj.toString();
							}
						}
							
					}
					// No matching mapper leaves the cell blank.
					return "";
				}
				catch (RuntimeException exc2) {
					throw exc2;
				}
				catch (Exception exc) {
					// если это работа с table - выведем инфо
					if (metadata != null) {
						log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："
								+ exc.getMessage());
					} else {
						log.error("异常原因是：" + exc.getMessage());
					}
				}
				// Reached only after a checked exception has been logged, so a failing cell shows
				// as blank.
				return "";
			}

			public void addListener(ILabelProviderListener arg0) {				
				
			}

			public void dispose() {				
				
			}

			// Returning false means no property change is treated as affecting labels, so label
			// refreshes come from update or setInput calls.
			public boolean isLabelProperty(Object arg0, String arg1) {
				return false;
			}

			public void removeListener(ILabelProviderListener arg0) {				
				
			}
			
		});
	}

	public void synchronizedModelToTarget() {
		// A disposed table has no widgets to fill, so the model is not read at all.
		if (tableViewer.getTable().isDisposed()) {
			return;
		}

		if (propertyName != null && !"".equals(propertyName)) {
			// The result is kept in tableinputList so that cell edits can write the same list back
			// to the model.
			tableinputList = (List) invokeGetter(propertyName);

			if (tableinputList != null) {
				tableViewer.setInput(tableinputList);
			}						
		}
	}
	
	
	/**
	 * Edits reach the model in the cell modifier's modify method rather than here.
	 */
	public void synchronizedTargetToModel() {
		//此方法不用做任何操作
	}

	public Object getWidget() {
		return tableViewer;
	}

}
