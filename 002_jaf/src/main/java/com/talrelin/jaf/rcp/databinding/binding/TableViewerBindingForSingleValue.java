/*
 * Binds a JFace table viewer to a model: its rows come from a list property read with
 * PropertyUtils, and the row the user selects is written to a second property. The constructor
 * wires things in a fixed order. It reads the column definitions stored on the viewer, installs
 * the content and label providers, and loads the initial list. It then sets column properties from
 * each column's binding and installs the cell modifier and cell editors. createCellEditors fills
 * typeMap, which the modifier's getValue reads to choose how to convert a cell value.
 * Model-to-target sync reloads the list; target-to-model sync is empty because selection is
 * written by a listener.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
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
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.springframework.util.StringUtils;

public class TableViewerBindingForSingleValue extends AbstractBinding {

	private TableViewer tableViewer;

	private List columnDefines;

	private String listPropertyName;

	private String bindPropertyName;

	private Map typeMap = new HashMap();

	private Log log = LogFactory.getLog(TableViewerBindingForSingleValue.class);
	
	public TableViewerBindingForSingleValue(IModelHolder modelHolder,TableViewer viewer,
			String listPropertyName,String bindPropertyName) {
		this.modelHolder = modelHolder;
		this.tableViewer = viewer;
		this.metadata = (ControlMetaData) viewer.getTable().getData("META_DATA_KEY");
		this.listPropertyName = listPropertyName;
		this.bindPropertyName = bindPropertyName;
		// bindPropertyName must already be set here because derivePropertyType looks it up on the
		// model; a failed lookup is logged and leaves the type null.
		this.propertyType = derivePropertyType();	
		this.addSelectionListener();
		// The viewer must carry a List of ColumnMetaData under this key, because the column
		// property and cell editor steps below call size() on it.
		this.columnDefines = (List) viewer.getData("column.defeines");
		// Providers go in before setInput because a JFace structured viewer needs a content
		// provider before it accepts input, and getElements expects the input to be a List.
		setLabelAndContentProviders();
		// load the initial list into the viewer
		try {
			if (listPropertyName != null && !"".equals(listPropertyName)) {
				List valueList = (List) PropertyUtils.getProperty(modelHolder.getModel(), listPropertyName);
				if (valueList != null) {
					viewer.setInput(valueList);
				}
			}
		}catch(RuntimeException e){
			throw e;
		} catch (Exception e) {
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："+e.getMessage());
			} else {
				log.error("异常原因是："+e.getMessage());
			}
		}
		
		// Each column property is the column's binding name, so the cell modifier receives that
		// name as its property argument and passes it straight to PropertyUtils.
		String[] columenProperties = new String[this.columnDefines.size()];
		for (int i = 0; i < columenProperties.length; i++) {
			ColumnMetaData cd = (ColumnMetaData) this.columnDefines.get(i);
			columenProperties[i] = cd.binding;
		}
		this.tableViewer.setColumnProperties(columenProperties);
		
		setCellModifier();
		
		// createCellEditors also fills typeMap as a side effect, so it must run before the
		// modifier's getValue is asked for any cell.
		this.tableViewer.setCellEditors(createCellEditors());

	}

	private void addSelectionListener() {
		// Fires once the selection settles; the first selected row, or null when the selection is
		// empty, is written to bindPropertyName, so with a multi-row selection only the first row
		// reaches the model.
		this.tableViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object toModelValue = selection.getFirstElement();
				invokeSetter(bindPropertyName, toModelValue);
			}			
		});
	}


	private void setCellModifier() {
		
		tableViewer.setCellModifier(new ICellModifier() {

			// Returning false means the viewer never opens a cell editor, so getValue and modify
			// are not reached through normal cell editing.
			public boolean canModify(Object element, String property) {				
				return false;
			}

			public Object getValue(Object element, String property) {			
				try {					
					Object obj = PropertyUtils.getProperty(element, property);
					if(obj == null){
						return null;
					}
					// typeMap has entries only for text and combo columns; for other columns type
					// is null, and the resulting exception is logged below and null is returned.
					String type = (String) typeMap.get(property);
					if (type.endsWith("text")) {
						return obj.toString();
					} else if (type.endsWith("combo")) {
						// A combo cell editor works with an Integer item index, so a stored "2" is
						// handed over as 2.
						if(obj instanceof Integer){
							return obj;
						}
						return Integer.valueOf(obj.toString());
					} else {
						return obj;
					}
				} catch (Exception e) {
					if (metadata != null) {
						log.warn("名称为" + metadata.caption+ "的table的控件绑定时出错,异常原因是："+e.getMessage() , e);
					} else {
						log.warn("异常原因是："+e.getMessage() , e);
					}
				}				
				return null;
			}

			public void modify(Object element, String property, Object value) {
								
				// modify receives the table item rather than the row object, so the row is taken
				// from the item's data.
				if (element instanceof Item) {
					try {						
						Class type = PropertyUtils.getPropertyType(((Item)element).getData(), property);	
						
						// Only String and Integer properties are written, and all other types are
						// ignored; for an Integer property a text value such as "42" is parsed to
						// 42.
						if(type.equals(String.class)){						
							PropertyUtils.setProperty(((Item)element).getData(), property, value);						
						}else if(type.equals(Integer.class)){
							if(value instanceof Integer){
								PropertyUtils.setProperty(((Item)element).getData(), property, value);
							}else{
								PropertyUtils.setProperty(((Item)element).getData(), property, Integer.valueOf((String)value));
							}	
						}
					}catch(RuntimeException e){
						throw e;
					} catch (Exception e) {
						if (metadata != null) {
							log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："+e.getMessage());
						} else {
							log.error("异常原因是："+e.getMessage());
						}
					}
					// The context is told the model changed after every modify on an item, even
					// when the write failed with a checked exception.
					getContext().modelChanged(null);
				}		
			}
			
		});
	}

	private CellEditor[] createCellEditors() {
		CellEditor[] cellEditor = new CellEditor[columnDefines.size()];
	
		for (int i = 0; i < columnDefines.size(); i++) {
			ColumnMetaData define = (ColumnMetaData) columnDefines.get(i);
			// An editor type that is null, empty or "none" (in any case) gives no editor; an
			// unknown type also leaves the slot null and adds no typeMap entry.
			if (define.editorType != null &&!define.editorType.equals("")&& !define.editorType.equalsIgnoreCase("none")) {
				if (define.editorType.equals("text")) {
					cellEditor[i] = new TextCellEditor(tableViewer.getTable());	
					typeMap.put(define.binding, "text");
				} else if (define.editorType.equals("combo")) {				
					cellEditor[i] = new ComboBoxCellEditor(tableViewer.getTable(), createComboItems(define));	
					
					typeMap.put(define.binding, "combo");
				}
			} else {
				cellEditor[i] = null;
			}
		}
		return cellEditor;
	}

	@SuppressWarnings("deprecation")
	private String[] createComboItems(ColumnMetaData define) {
		// A factory alone is enough to ask for the mapper list. Items keep mapper order, so combo
		// index i matches mapper i.
		if (define.mapperList == null && define.factory == null) {
			return new String[] {};
		}
		List mapperList = define.getMapperList();
		if (mapperList == null || mapperList.size() == 0) {
			return new String[] {};
		}
		String[] comboItems = new String[mapperList.size()];
		for (int i = 0; i < mapperList.size(); i++) {
			Mapper mapper = (Mapper) mapperList.get(i);
			comboItems[i] = mapper.getDisplayValue().toString();
		}
		return comboItems;
	}

	@SuppressWarnings("deprecation")
	private void setLabelAndContentProviders() {
		tableViewer.setContentProvider(new IStructuredContentProvider(){
			public Object[] getElements(Object input) {				
				return ((List)input).toArray();
			}

			public void dispose() {
			}
			
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}});
		
		
		tableViewer.setLabelProvider(new ITableLabelProvider(){
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int index) {
				try {
					ColumnMetaData define = (ColumnMetaData) columnDefines.get(index);
					// For mapped columns the first mapper whose underlying value matches gives the
					// label. String underlying values are compared as trimmed text, so " A"
					// matches "A"; other types use equals. If nothing matches, the cell is empty.
					if (define.mapperList != null || define.factory != null) {
						List mappers = define.getMapperList();
						String propertyName = define.binding;
						Object value = PropertyUtils.getProperty(element, propertyName);
						for (int i = 0; i < mappers.size(); i++) {
							Mapper mapper = (Mapper) mappers.get(i);
							if (mapper.getUnderlyValue() instanceof String) {
								if (value != null && mapper.getUnderlyValue().toString().trim().equals(value.toString().trim())) {
									Object obj = mapper.getDisplayValue();
									return obj == null ? "" : obj.toString();
								}
							} else {
								if (mapper.getUnderlyValue().equals(value)) {
									Object obj = mapper.getDisplayValue();
									return obj == null ? "" : obj.toString();
								}
							}
						}
						return "";
					} else {
						String propertyName = define.binding;
						Object obj = PropertyUtils.getProperty(element, propertyName);
						// An empty datePattren prints the Date with toString; otherwise
						// SimpleDateFormat is used.
						if (obj instanceof Date) {
							if (define.datePattren.equals("")) {
								return obj.toString();
							} else {
								SimpleDateFormat fomatter = new SimpleDateFormat(define.datePattren);
								return fomatter.format(obj);
							}
						} else if (obj instanceof BigDecimal) {
							// With no pattern text, the default DecimalFormat is used. Either way,
							// at least fractionDigits decimals are shown, so with 2 the value 3.5
							// prints as "3.50".
							if (!StringUtils.hasText(define.pattren)) {
								DecimalFormat decimalFormat = new DecimalFormat();
								decimalFormat.setMinimumFractionDigits(define.fractionDigits);
								return decimalFormat.format(obj);
							} else {
								DecimalFormat decimalFormat = new DecimalFormat(define.pattren);
								decimalFormat.setMinimumFractionDigits(define.fractionDigits);
								return decimalFormat.format(obj);
							}
						} else {
							return obj == null ? "" : obj.toString();
						}
					}
				}catch(RuntimeException e){
					throw e;
				} catch (Exception e) {
					if (metadata != null) {
						log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："+e.getMessage() , e);
					} else {
						log.error("异常原因是："+e.getMessage() , e);
					}
				}				
				return "";
			}

			public void addListener(ILabelProviderListener listener) {	
			}

			public void dispose() {			
			}

			// Returning false means a property change never marks a label stale, so labels refresh
			// only when the input is reset or the viewer is refreshed.
			public boolean isLabelProperty(Object element, String property) {				
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {	
			}});
	}

	/**
	 * Resolves the declared type of bindPropertyName on the model from gainModel, returning null
	 * after logging if the lookup fails.
	 */
	protected Class derivePropertyType() {	
		try {
			Object model = this.gainModel();
			return PropertyUtils.getPropertyType(model, this.bindPropertyName);
		} catch (Exception e) {
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的table的控件绑定时出错,异常原因是："+e.getMessage());
			} else {
				log.error("异常原因是："+e.getMessage());
			}
		}
		return null;
	}

	public void synchronizedModelToTarget() {
		if (tableViewer.getTable().isDisposed()) {
			return;
		}		
		// A null list leaves the viewer showing its previous rows rather than clearing them; a
		// disposed table is skipped entirely.
		if (listPropertyName != null && !"".equals(listPropertyName) && invokeGetter(listPropertyName) != null) {			
			tableViewer.setInput(invokeGetter(listPropertyName));
		}	
	}

	/**
	 * Intentionally empty because the selection listener already writes the selected row to the
	 * model.
	 */
	public void synchronizedTargetToModel() {	
	}

	public Object getWidget() {
		return tableViewer;
	}

}
