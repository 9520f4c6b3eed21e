/*
 * Binds a checkbox table to two model properties: the List named by propertyName supplies the
 * rows, and the List named by toPropertyName holds the checked rows. The constructor reads the
 * column metadata stored on the viewer and installs a content provider plus either a reflectively
 * loaded or a built-in label provider. It then pushes model data into the table and sets column
 * properties, a cell modifier and cell editors. When a row is checked or unchecked, the listener
 * edits checklist and writes it back through invokeSetter. synchronizedModelToTarget rebuilds the
 * input and check marks from the model, and setPagingContext supplies row numbering for paged
 * tables.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.control.table.JafTableLabelProvider;
import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.springframework.util.StringUtils;

public class CheckTableViewerBindingForListX extends AbstractBinding {
	private CheckboxTableViewer tableViewer;

	/**
	 * The row list last returned by findBindingList; check events for elements not in it are
	 * ignored.
	 */
	private List dtoList;

	/**
	 * ColumnMetaData entries read from the viewer's data, one per table column and indexed by
	 * column number.
	 */
	private List columnDefines;
	
	private String toPropertyName;

	/**
	 * Maps a column binding to its editor kind, "text" or "combo"; createCellEditors fills it and
	 * the cell modifier's getValue reads it.
	 */
	private Map typeMap = new HashMap();

	/**
	 * The checked rows as read from toPropertyName, or a new empty list when that property is
	 * null; replaced on every synchronizedModelToTarget.
	 */
	private List checklist = null;

	private PagingContext pagingContext;

	private Log log = LogFactory.getLog(CheckTableViewerBindingForList.class);

	/**
	 * Ignores events once the table is disposed; otherwise adds or removes the element in
	 * checklist and writes the whole list to toPropertyName, so the model sees each change
	 * immediately.
	 */
	@SuppressWarnings("unchecked")
	private final ICheckStateListener listener = new ICheckStateListener() {

		public void checkStateChanged(CheckStateChangedEvent event) {
			if (tableViewer.getTable().isDisposed()) {
				return;
			}
			Object selectDto = event.getElement();
			if (event.getChecked()) {
				List list = addListdata(selectDto);
				invokeSetter(toPropertyName, list);
			} else {
				List list = removeListdata(selectDto);
				invokeSetter(toPropertyName, list);
			}
		}
	};

	/**
	 * Order matters here. columnDefines must be read before the providers are set, because they
	 * index into it. The providers must exist before synchronizedModelToTarget calls setInput.
	 * pagingContext is still null at this point, so a reflectively built label provider receives
	 * null until setPagingContext builds it again.
	 */
	public CheckTableViewerBindingForListX(IModelHolder modelHolder,
			CheckboxTableViewer tableViewer, String propertyName, String toPropertyName) {
		this.modelHolder = modelHolder;
		this.tableViewer = tableViewer;
		this.metadata = (ControlMetaData) tableViewer.getData("META_DATA_KEY");
		this.propertyName = propertyName;
		this.toPropertyName = toPropertyName;
		this.propertyType = derivePropertyType();
		tableViewer.addCheckStateListener(this.listener);
		this.columnDefines = (List) tableViewer.getData("column.defeines");
		setLabelAndContentProviders();
		synchronizedModelToTarget();
		// Column properties follow the order of columnDefines, so the cell modifier knows column i
		// by the binding name of its ColumnMetaData.
		String[] columenProperties = new String[columnDefines.size()];
		for (int i = 0; i < columenProperties.length; i++) {
			ColumnMetaData cd = (ColumnMetaData) columnDefines.get(i);
			columenProperties[i] = cd.binding;
		}
		tableViewer.setColumnProperties(columenProperties);
		// getValue reads typeMap only when it is called, so installing the modifier before
		// createCellEditors fills typeMap does no harm.
		setCellModifier();
		tableViewer.setCellEditors(createCellEditors());
	}

	private void setCellModifier() {
		tableViewer.setCellModifier(new ICellModifier() {

			// canModify rejects every cell, so the viewer never opens the editors installed in the
			// constructor.
			public boolean canModify(Object element, String property) {
				return false;
			}

			public Object getValue(Object element, String property) {
				try {
					Object obj = PropertyUtils.getProperty(element, property);
					if (obj == null) {
						return null;
					}
					// A property without an editor has no typeMap entry, so type is null; the
					// resulting exception is logged below and null is returned.
					String type = (String) typeMap.get(property);
					if (type.endsWith("text")) {
						return obj.toString();
					} else if (type.endsWith("combo")) {
						// ComboBoxCellEditor works with the selected item index as an Integer, so
						// combo values are converted; for example a stored "2" becomes Integer 2.
						if (obj instanceof Integer) {
							return obj;
						}
						return Integer.valueOf(obj.toString());
					} else {
						return obj;
					}
				} catch (Exception e) {
					// Logs the failure, including the control caption when metadata is present,
					// then falls through to return null.
					if (metadata != null) {
						log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684checkboxtable\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}else{
						log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}
				}
				return null;
			}

			public void modify(Object element, String property, Object value) {
				// The element is a table Item, so the row object is taken from its data. Only
				// String and Integer properties are written; properties of other types are left
				// unchanged.
				if (element instanceof Item) {
					try {
						Class type = PropertyUtils.getPropertyType(
								((Item) element).getData(), property);
						if (type.equals(String.class)) {
							PropertyUtils.setProperty(
									((Item) element).getData(), property,
									value);
						} else if (type.equals(Integer.class)) {
							if (value instanceof Integer) {
								PropertyUtils.setProperty(((Item) element)
										.getData(), property, value);
							} else {
								// A non-Integer value is treated as text and parsed, so "15"
								// becomes 15.
								PropertyUtils.setProperty(((Item) element)
										.getData(), property, Integer
										.valueOf((String) value));
							}
						}
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						if (metadata != null) {
							log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684checkboxtable\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
						}else{
							log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
						}
					}
					// Runs after a successful write or a logged checked exception, but not when a
					// RuntimeException is rethrown.
					getContext().modelChanged(null);
				}
			}
		});
	}

	private CellEditor[] createCellEditors() {
		// Slots for columns whose editorType is empty, "none" or unrecognised stay null, which
		// leaves those columns without an editor.
		CellEditor[] cellEditor = new CellEditor[columnDefines.size()];
		for (int i = 0; i < columnDefines.size(); i++) {
			ColumnMetaData define = (ColumnMetaData) columnDefines.get(i);
			boolean e = define.editorType == null || define.editorType.equals("") || define.editorType.equalsIgnoreCase("none");
			if (e) {
				cellEditor[i] = null;
			} else if (define.editorType.equals("text")) {
				cellEditor[i] = new TextCellEditor(tableViewer
						.getTable());
				typeMap.put(define.binding, "text");
			} else if (define.editorType.equals("combo")) {
				cellEditor[i] = new ComboBoxCellEditor(tableViewer
						.getTable(), createComboItems(define));
				typeMap.put(define.binding, "combo");
			}
		}
		return cellEditor;
	}

	@SuppressWarnings("unchecked")
	private String[] createComboItems(ColumnMetaData define) {
		// With no enum parameter, mapper list or factory there is nothing to offer, so the combo
		// gets no items.
		if (!StringUtil.hasText(define.enumParam) 
				&& define.mapperlist == null
				&& define.factory == null) {
			return new String[0];
		}
		List mapperList = null;
		if (StringUtil.hasText(define.enumParam)) {
			// The enum factory is queried with the current value of the model property named by
			// enumParam.
			mapperList = ((IEnumFactory) define.enumFactory).getEnums(invokeGetter(define.enumParam));
		} else {
			mapperList = define.getMapperList();
		}

		if (mapperList == null || mapperList.size() == 0) {
			return new String[0];
		}
		// Item i shows mapper i's display value, so a combo index maps back to the mapper at the
		// same position.
		String[] comboItems = new String[mapperList.size()];

		for (int i = 0; i < mapperList.size(); i++) {
			Mapper mapper = (Mapper) mapperList.get(i);
			comboItems[i] = mapper.getDisplayValue().toString();
		}
		return comboItems;
	}

	@SuppressWarnings("unchecked")
	private void setLabelAndContentProviders() {
		// The input is the List found by findBindingList, so the rows are its entries in order.
		tableViewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object input) {
				return ((List) input).toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});

		// A class name stored on the table as "tableLabelProvider" replaces the built-in label
		// provider. That class must be a JafTableLabelProvider with a public constructor taking
		// TableViewer, List and PagingContext.
		if (StringUtils.hasText((String) tableViewer.getTable().getData(
				"tableLabelProvider"))) {
			String className = (String) tableViewer.getTable().getData(
					"tableLabelProvider");
			try {
				Class labelProviderClass = Class.forName(className);
				Constructor providerConstructor = labelProviderClass
						.getConstructor(new Class[] { TableViewer.class,
								List.class, PagingContext.class });
				JafTableLabelProvider labelProvider = (JafTableLabelProvider) providerConstructor
						.newInstance(new Object[] { tableViewer,
								columnDefines, pagingContext });
				labelProvider.setModelHolder(modelHolder);
				tableViewer.setLabelProvider(labelProvider);
			} catch (RuntimeException e) {
				// A RuntimeException such as ClassCastException propagates. Checked reflection
				// failures, such as a missing class or constructor, are logged, and this call then
				// sets no label provider.
				throw e;
			} catch (Exception e) {
				if (metadata != null) {
					log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684table\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
				}else{
					log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
				}
			}
		} else {
			tableViewer.setLabelProvider(new ITableLabelProvider() {

				public Image getColumnImage(Object element, int columnIndex) {
					return null;
				}

				public String getColumnText(Object element, int index) {
					try {
						ColumnMetaData define = (ColumnMetaData) columnDefines
								.get(index);
						// The "@index" column shows a 1-based row number found by scanning the
						// input with equals, so equal elements share the number of the first one.
						if ("@index".equalsIgnoreCase(define.binding)
								&& tableViewer.getInput() != null) {
							List input = (List)tableViewer.getInput();
							if (pagingContext != null){
								int size = pagingContext.getPage()
								.getPageSize();
								int num = pagingContext.getPageNum();
								for (int i = 0; i < input.size(); i++) {
									if (element.equals(input.get(i))) {
										if (num == 1) {
											return Integer
											.toString((i + 1));
										}else{
											// Rows on later pages continue the count from earlier
											// pages: page 3 with page size 20 and i = 4 gives (3 -
											// 1) * 20 + 4 + 1 = 45.
											int id = (num - 1) * size
											+ i;
											return Integer
											.toString((id + 1));
										}
									}
								}

							}else{
								for (int i = 0; i < input.size(); i++) {
									if (element.equals(input.get(i))) {
										return Integer
										.toString((i + 1));
									}
								}
							}

						}

						// A plain column, with no enum parameter, mapper list or factory, shows
						// the bean property directly, formatted by its type unless a displaymap is
						// named.
						if (!StringUtils.hasLength(define.enumParam) && 
								define.mapperlist == null
								&& define.factory == null
								&& StringUtils.hasText(define.binding)) {
							String propertyName = define.binding;
							Object obj = PropertyUtils.getProperty(element,
									propertyName);
							if (!StringUtils.hasText(define.displaymap)) {
								if (obj instanceof Date) {
									if (StringUtils.hasText(define.pattren)) {
										SimpleDateFormat fomatter = new SimpleDateFormat(
												define.pattren);
										return fomatter.format(obj);
									}
									obj.toString();
								}

								// A BigDecimal is formatted with the pattern when one is set,
								// otherwise with the default DecimalFormat, and in both cases
								// padded to fractionDigits decimals; with two fraction digits, 1.5
								// shows as 1.50.
								if (obj instanceof BigDecimal) {
									if (!StringUtils
											.hasText(define.pattren)) {
										DecimalFormat _decimalFormat = new DecimalFormat();
										_decimalFormat
												.setMinimumFractionDigits(define.fractionDigits);
										return _decimalFormat.format(obj);
									}
									DecimalFormat _decimalFormat = new DecimalFormat(
											define.pattren);
									_decimalFormat
											.setMinimumFractionDigits(define.fractionDigits);
									return _decimalFormat.format(obj);
								}

								return obj == null ? "" : obj.toString();
							} else {
								// displaymap names a Map property on the model; the cell shows the
								// entry keyed by the raw value, or an empty string when no entry
								// exists.
								Map keymap = (Map) PropertyUtils.getProperty(
										modelHolder.getModel(),
										define.displaymap);
								Object diaplay = keymap.get(obj);
								return diaplay == null ? "" : diaplay
										.toString();
							}

						}

						// Coded columns translate the raw property value into the display value of
						// a matching mapper.
						List mappers = null;
						if (StringUtil.hasText(define.enumParam)) {
							mappers = ((IEnumFactory) define.enumFactory).getEnums(invokeGetter(define.enumParam));
						} else {
							mappers = define.getMapperList();
						}

						if (StringUtils.hasText(define.binding)) {
							String propertyName = define.binding;
							Object value = PropertyUtils.getProperty(
									element, propertyName);

							for (int i = 0; i < mappers.size(); i++) {
								Mapper mapper = (Mapper) mappers
										.get(i);
								
								// String underlying values are compared by trimmed text, so " A"
								// matches a value of "A "; values of other types must be equal. If
								// no mapper matches, the cell is empty.
								if(mapper.getUnderlyValue() instanceof String){
									if (value != null && mapper.getUnderlyValue().toString().trim().equals(value.toString().trim())) {
										Object obj = mapper.getDisplayValue();
										return obj == null ? "" : obj.toString();
									}
								}else{
									if (mapper.getUnderlyValue().equals(value)) {
										Object obj = mapper.getDisplayValue();
										return obj == null ? "" : obj.toString();
									}
								}								
							}
							return "";
						} else {
							return "";
						}

					} catch (RuntimeException e) {
						// Runtime exceptions propagate to the viewer; checked ones from property
						// access are logged and the cell shows an empty string.
						throw e;
					} catch (Exception e) {
						if (metadata != null) {
							log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684table\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
						}else{
							log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
						}
					}
					return "";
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

	protected List addListdata(Object selectDto) {
		// Only elements of the current row list are recorded; checklist is returned even when
		// nothing was added.
		int index = dtoList.indexOf(selectDto);
		if (index >= 0) {
			checklist.add(selectDto);
		}
		return checklist;
	}

	protected List removeListdata(Object selectDto) {
		// Removes the first equal element from checklist, but only when the element belongs to the
		// current row list.
		int index = dtoList.indexOf(selectDto);
		if (index >= 0) {
			checklist.remove(selectDto);
		}
		return checklist;
	}
	
	@SuppressWarnings("unchecked")
	protected List findBindingList() {
		// A null property yields null and leaves dtoList unchanged; a value that is not a List is
		// logged and rejected with a RuntimeException.
		Object modelValue = invokeGetter(propertyName);
		if (modelValue == null) {
			return null;
		}
		if (modelValue instanceof List) {
			List list = (List) modelValue;
			this.dtoList = list;
			return list;
		} else {
			log.warn(propertyName
					+ " in model must be instanceof List.(As a property that binding of a checkboxtable.)");
			throw new RuntimeException(
					propertyName
							+ " in model must be instanceof List.(As a property that binding of a checkboxtable.)");
		}
	}

	public Object getWidget() {
		return this.tableViewer;
	}

	@SuppressWarnings("unchecked")
	public void synchronizedModelToTarget() {
		if (tableViewer.getTable().isDisposed()) {
			return;
		}
		// The input is replaced only when the model holds a list, so a null property keeps the
		// rows already shown.
		List backDataList = findBindingList();
		if (backDataList != null) {
			tableViewer.setInput(backDataList);
		}
		List displayCheckList = (List) invokeGetter(toPropertyName);
		checklist = displayCheckList != null ? displayCheckList : new ArrayList();
		// Every mark is cleared first, so both early returns below leave the table fully
		// unchecked.
		tableViewer.setAllChecked(false);
		
		if (backDataList == null || backDataList.size() == 0) {
			return;
		}
		if (displayCheckList == null || displayCheckList.size() <= 0) {
			return;
		}
		
		// The items come from the setInput call above; a row is checked exactly when an equal
		// element is in the checked list.
		TableItem[] items = tableViewer.getTable().getItems();

		for (int i = 0; i < items.length; i++) {
			TableItem item = items[i];
			Object element = item.getData();
			if (element != null) {
				boolean check = false;
				int index = displayCheckList.indexOf(element);
				if (index >= 0) {
					check = true;
				} else {
					check = false;
				}
				if (item.getChecked() != check) {
					item.setChecked(check);
				}

			}
		}

	}

	/**
	 * Empty because the check listener writes each change to the model as it happens.
	 */
	public void synchronizedTargetToModel() {
	}

	public PagingContext getPagingContext() {
		return pagingContext;
	}

	public void setPagingContext(PagingContext pagingContext) {
		// Only a reflectively built label provider receives the paging context through its
		// constructor, so only that one is rebuilt; the built-in provider reads the field each
		// time it renders.
		this.pagingContext = pagingContext;
		if (StringUtils.hasText((String) tableViewer.getTable().getData("tableLabelProvider")))
			setLabelAndContentProviders();
	}
}
