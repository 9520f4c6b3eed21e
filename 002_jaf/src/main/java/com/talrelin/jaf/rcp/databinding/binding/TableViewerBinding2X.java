/*
 * Binds a list-valued model property to a JFace TableViewer. The constructor reads the column
 * metadata stored on the viewer, installs content and label providers, loads the initial list from
 * the model, names each column after its binding and builds the cell editors. Cell text comes
 * either from a label provider class named in the table's data or from a built-in provider. The
 * built-in provider numbers rows, maps codes through enum mappers or a model map, and formats
 * dates and decimals. The cell modifier writes edits into the row bean, pushes the list back to
 * the model and fires a refresh event.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.control.table.JafTableLabelProvider;
import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.lang.reflect.Constructor;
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
import org.springframework.util.StringUtils;

public class TableViewerBinding2X extends AbstractBinding {
	private TableViewer tableViewer;
	
	/**
	 * ColumnMetaData entries, one per column. The list index is the column index used by
	 * getColumnText and createCellEditors.
	 */
	private List columnDefines;
	
	private PagingContext pagingContext;
	
	/**
	 * Assigned only in synchronizedModelToTarget, so modify hands null to invokeSetter until that
	 * method has run once.
	 */
	private List tableinputList;
	
	/**
	 * Maps a column binding to "text" or "combo". createCellEditors fills it and getValue reads it
	 * to pick the form of the editor value.
	 */
	private Map typeMap = new HashMap();
	
	/** 日志对象 */
	private Log log = LogFactory.getLog(TableViewerBinding2X.class);
	
	public TableViewerBinding2X(IModelHolder modelHolder, TableViewer viewer,
			String propertyName) {
		this.modelHolder = modelHolder;
		this.tableViewer = viewer;
		this.metadata = (ControlMetaData)viewer.getTable().getData("META_DATA_KEY");
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		
		// The key must match the viewer data exactly. The loop below and createCellEditors call
		// size() on this list, so the viewer has to carry it.
		this.columnDefines = (List) viewer.getData("column.defeines");

		// JFace setInput needs a content provider, so providers are installed before the initial
		// list is loaded.
		setLabelAndContentProviders();

		// 设置初始数据
		try {
			// A null or empty propertyName skips the initial load and leaves the table without
			// input.
			if (propertyName != null && !"".equals(propertyName)) {
				List valueList = (List) PropertyUtils.getProperty(modelHolder.getModel(),
						propertyName);
				if (valueList != null)
					viewer.setInput(valueList);

			}
		} catch (RuntimeException e) {
			// Unchecked exceptions propagate. Checked ones from the reflective property read are
			// logged, and construction continues with no input.
			throw e;
		} catch (Exception e) {
			  if(metadata!=null)
				   log.error("名称为"+metadata.caption+"的table的控件绑定时出错,异常原因是："+e.getMessage());	
					else
						log.error("异常原因是："+e.getMessage());	
		}
		
		// Set the table column properties
		String[] columenProperties = new String[columnDefines.size()];
		for (int i = 0; i < columenProperties.length; i++) {
			ColumnMetaData cd = (ColumnMetaData) columnDefines.get(i);
			columenProperties[i] = cd.binding;
		}		
		// These names are what the viewer passes as the property argument to the cell modifier.
		tableViewer.setColumnProperties(columenProperties);

		// Set the cell modifier for the viewer
		setCellModifier();

		// Set the cell editors for the viewer
		tableViewer.setCellEditors(createCellEditors());
	}

	private void setCellModifier() {
		tableViewer.setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {
				return false;
			}

			// Reads the property from the row bean and shapes it for the column's editor. A text
			// editor gets a String, a combo editor gets an Integer index, and anything else gets
			// the raw value.
			public Object getValue(Object element, String property) {

				try {
					Object obj = PropertyUtils.getProperty(element, property);
					if (obj == null)
						return null;

					// 根据编辑器类型的不同，设置不同的return值，combo编辑的是序号
					String type = ((String) typeMap.get(property));
					if (type.endsWith("text")) {
						return obj.toString();
					} else if (!type.endsWith("combo")) {
						return obj;
					} else {
						// A combo editor works with an item index, so a stored "2" becomes Integer
						// 2, which selects the third combo item.
						if (obj instanceof Integer) {
							return obj;
						} else {
							return Integer.valueOf(obj.toString());
						}
					}
				} catch (Exception e) {
					  if(metadata!=null)
						   log.error("名称为"+metadata.caption+"的table的控件绑定时出错,异常原因是："+e.getMessage());	
							else
								log.error("异常原因是："+e.getMessage());	
				}
				return null;
			}

			// The element is an Item whose data is the row bean. Only String and Integer typed
			// properties are written. For other types nothing is set, but the row is still
			// refreshed and the list is still pushed to the model.
			public void modify(Object element, String property, Object value) {
				if (element instanceof Item) {
					try {
						Class type = PropertyUtils.getPropertyType(
								((Item) element).getData(), property);
						if (String.class.equals(type)) {

							PropertyUtils.setProperty(((Item) element)
									.getData(), property, value);

						} else if (Integer.class.equals(type)) {
							if (value instanceof Integer) {
								PropertyUtils.setProperty(((Item) element)
										.getData(), property, value);
							}
							else {
								// An empty string returns at once, so the row is not updated, the
								// model setter is not called and no refresh event fires.
								if("".equals(value))
									return;
								else
								PropertyUtils.setProperty(((Item) element)
										.getData(), property, Integer.valueOf((String)value));
							}
						}


					} catch(RuntimeException e){
						throw e;
					
					
					}catch (Exception e) {
						  if(metadata!=null)
							   log.error("名称为"+metadata.caption+"的table的控件绑定时出错,异常原因是："+e.getMessage());	
								else
									log.error("异常原因是："+e.getMessage());	
					}
					  // A null property list makes the viewer refresh every label of this row.
					  tableViewer.update(element, null);

					// The edited bean already sits in the list, so the whole list is written back
					// before the context is told to refresh tables.
					invokeSetter(propertyName, tableinputList);					
					getContext().modelChanged(ModelChangedEvent.REFRESH_TABLE_EVENT);
				}
			}
		});

	}

	/**
	 * Entry i is the editor for column i. A missing, empty or "none" editorType, or any type other
	 * than "text" or "combo", leaves a null slot, and that column has no editor.
	 */
	private CellEditor[] createCellEditors() {
		CellEditor[] cellEditor = new CellEditor[columnDefines.size()];
		for (int i = 0; i < columnDefines.size(); i++) {
			ColumnMetaData define = (ColumnMetaData) columnDefines.get(i);
			if (define.editorType == null || define.editorType.equals("")
					|| define.editorType.equalsIgnoreCase("none")) {
				cellEditor[i] = null;
			} else if (define.editorType.equals("text")) {
				cellEditor[i] = new TextCellEditor(tableViewer.getTable());
				this.typeMap.put(define.binding, "text");
			} else if (define.editorType.equals("combo")) {
				cellEditor[i] = new ComboBoxCellEditor(tableViewer.getTable(),
						createComboItems(define));
				this.typeMap.put(define.binding, "combo");
			}
		}
		return cellEditor;
	}

	/**
	 * Returns the mappers' display values in mapper order, so combo index i stands for mapper i.
	 * An enumFactory with an enumParam wins over the column's own mapper list.
	 */
	private String[] createComboItems(ColumnMetaData define) {
		if (!StringUtil.hasText(define.enumParam) && define.mapperlist==null && define.factory==null) {
			return new String[0];
		}
		List mapperList = null;
		if(define.enumFactory != null && StringUtil.hasText(define.enumParam)){
			// The enumParam value is resolved through invokeGetter and handed to the factory as
			// its argument.
			mapperList = ((IEnumFactory) define.enumFactory).getEnums(invokeGetter(define.enumParam));
		}
		else{
			mapperList = define.getMapperList();
		}		
		
		if(mapperList == null || mapperList.size() == 0){
			return new String[0];
		}
		String comboItems[] = new String[mapperList.size()];
		for(int i = 0; i<mapperList.size();i++){
			Mapper mapper = (Mapper) mapperList.get(i);
			 comboItems[i] = mapper.getDisplayValue().toString();
		}
		return comboItems;
	}
	
	private void setLabelAndContentProviders() {
		tableViewer.setContentProvider(new IStructuredContentProvider() {

			// The input must be a List. Each element becomes one row.
			public Object[] getElements(Object input) {
				return (((List) input).toArray());
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});		
		
		// The table's data may name a label provider class. That class needs a public constructor
		// taking (TableViewer, List, PagingContext).
		if(StringUtils.hasText((String) tableViewer.getTable().getData("tableLabelProvider"))){
			String className = (String) tableViewer.getTable().getData("tableLabelProvider");
			try {
				Class labelProviderClass = Class.forName(className);
				Constructor providerConstructor = labelProviderClass.getConstructor(new Class[]{TableViewer.class,List.class,PagingContext.class});
				// pagingContext is null when the constructor runs this; setPagingContext runs it
				// again so the provider gets the context. The default provider below reads the
				// field each time a cell is drawn.
				JafTableLabelProvider labelProvider = (JafTableLabelProvider) providerConstructor.newInstance(new Object[]{tableViewer,columnDefines,pagingContext});
				labelProvider.setModelHolder(modelHolder);
				tableViewer.setLabelProvider(labelProvider);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e1) {
				  if(metadata!=null)
					   log.error("名称为"+metadata.caption+"的table的控件绑定时出错,异常原因是："+e1.getMessage());	
						else
							log.error("异常原因是："+e1.getMessage());	
			}
		}else{
			tableViewer.setLabelProvider(new ITableLabelProvider() {

				public Image getColumnImage(Object element, int columnIndex) {
					return null;
				}

				public String getColumnText(Object element, int index) {
					try {
						ColumnMetaData define = (ColumnMetaData) columnDefines
					.get(index);
						// "@index" shows a 1-based row number. With paging it adds earlier pages:
						// page size 20, page 3 and list position 4 give (3-1)*20+4+1 = 45. Rows
						// are found by equals, so equal elements share the first match's number.
						if("@index".equalsIgnoreCase(define.binding)&&tableViewer.getInput()!=null){
							List input = (List) tableViewer.getInput();
							if(pagingContext!=null){
								int size = pagingContext.getPage().getPageSize();			
								int num = pagingContext.getPageNum();
								for (int i = 0; i < input.size(); i++) {
									if(element.equals(input.get(i))){
										if(num==1)
											return Integer.toString(i+1);
										int id = (num-1)*size + i;										
										return Integer.toString(id+1);
									}
								}
							}							
							else{
								for (int i = 0; i < input.size(); i++) {
									if(element.equals(input.get(i))){
										return Integer.toString(i+1);
									}
								}
							}
						}
						
						// The mapper branch is also taken when the binding is empty. In that case
						// it loads the mappers and then returns "".
						if (define.enumFactory != null || define.mapperlist!=null || define.factory!=null ||  !StringUtils.hasText(define.binding))
						{	
							// 绑定的属性值为空，则显示为空
							List mappers =null;
							if (define.enumFactory != null) {
								if(StringUtils.hasText(define.enumParam))
									mappers = ((IEnumFactory) define.enumFactory).getEnums(invokeGetter(define.enumParam));
								else
									mappers = ((IEnumFactory) define.enumFactory).getEnums(null);
							}
							else
								mappers = define.getMapperList();
							
							if(!StringUtils.hasText(define.binding))
								return "";
							
							String propertyName = define.binding;
							Object value = PropertyUtils.getProperty(element, propertyName);
							if (value == null)
								return "";
							
							// String codes are compared trimmed, so the underlying value " A "
							// matches "A". Other codes use equals. When no mapper matches, the
							// cell shows "".
							for (int i = 0; i < mappers.size(); i++) {
								Mapper mapper = (Mapper)mappers.get(i);
							
								if(mapper.getUnderlyValue() instanceof String){
									if (mapper.getUnderlyValue().toString().trim().equals(value.toString().trim())){
										Object obj = mapper.getDisplayValue();
										return obj==null?"":obj.toString();
									}										
								}else{
									if (mapper.getUnderlyValue().equals(value)){ 
										Object obj = mapper.getDisplayValue();
										return obj==null?"":obj.toString();
									}
								}
								
							}
							return ""; //$NON-NLS-1$
						}else{
							String propertyName = define.binding;
							Object value = PropertyUtils.getProperty(element, propertyName);
							// displaymap names a Map property on the model. The cell value is used
							// as its key, and a missing key shows "".
							if(StringUtils.hasText(define.displaymap)){
								Map keymap = (Map)PropertyUtils.getProperty(modelHolder.getModel(), define.displaymap);
								Object diaplay = keymap.get(value);
								return diaplay==null?"":diaplay.toString();
							}
							else
							if(value instanceof Date){
								// A Date without a pattern falls back to Date.toString.
								if(!StringUtils.hasText(define.pattren))
									return value.toString();
								SimpleDateFormat fomatter = new SimpleDateFormat(define.pattren);								
								return fomatter.format((Date)value);
							}
							else
							if(value instanceof BigDecimal && StringUtils.hasText(define.pattren)){
								DecimalFormat _decimalFormat = new DecimalFormat(define.pattren);
								// The minimum fraction digits override the pattern. For example,
								// "#,##0" with fractionDigits 2 formats 1234.5 as "1,234.50".
								_decimalFormat.setMinimumFractionDigits(define.fractionDigits);								
								return _decimalFormat.format(value);								
							}else if(value instanceof BigDecimal){
								// With no pattern, the default-locale DecimalFormat is used, still
								// with at least fractionDigits decimals.
								DecimalFormat _decimalFormat = new DecimalFormat();
								_decimalFormat.setMinimumFractionDigits(define.fractionDigits);								
								return _decimalFormat.format(value);		
							}		
							else{
								return value==null?"":value.toString();
							}
						}
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						  if(metadata!=null)
							   log.error("名称为"+metadata.caption+"的table的控件绑定时出错,异常原因是："+e.getMessage());	
								else
									log.error("异常原因是："+e.getMessage());
						// A checked failure while reading or mapping shows an empty cell instead
						// of breaking the table paint.
						return "";
					}
					
				}


				public void addListener(ILabelProviderListener listener) {
				}

				public void dispose() {
				}

				public boolean isLabelProperty(Object element, String property) {
					return false;
				}

				public void removeListener(ILabelProviderListener listener) {
				}

			});
		}
	}	
	

	/**
	 * Returns early once the table is disposed. Otherwise it keeps the fetched list in
	 * tableinputList, which modify writes back to the model.
	 */
	public void synchronizedModelToTarget() {
		if(tableViewer.getTable().isDisposed())
			return ;
		if (propertyName != null && !"".equals(propertyName)) {
			tableinputList = (List) invokeGetter(propertyName);
			if (tableinputList != null)
				tableViewer.setInput(tableinputList);
		}
	}

	/**
	 * Left empty. Edits reach the model through the cell modifier's modify method instead.
	 */
	public void synchronizedTargetToModel() {
	}

	public Object getWidget() {
		return tableViewer;
	}

	public PagingContext getPagingContext() {
		return pagingContext;
	}

	/**
	 * Rebuilding also replaces the content provider with a new instance of the same behaviour.
	 */
	public void setPagingContext(PagingContext pagingContext) {
		this.pagingContext = pagingContext;
		if(StringUtils.hasText((String) tableViewer.getTable().getData("tableLabelProvider")))
			setLabelAndContentProviders();
	}

}
