/*
 * Shows the List held in propertyName as the rows of a check box table and writes the checked
 * rows, as a list, to toPropertyName. The constructor installs the check listener, reads column
 * definitions from the viewer, sets the providers, loads rows and checks, then sets column
 * properties, the cell modifier and the editors. Each check change adds or removes the row in
 * checkList and passes that same list to the toPropertyName setter. synchronizedModelToTarget
 * reloads the rows, rebuilds checkList from the rows that toPropertyName already holds, and resets
 * the check marks to match.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.generation.metadata.ColumnMetaData;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;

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
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.springframework.util.StringUtils;

/**
 * CheckboxTableViewer中选择行的组件与模型属性连接，模型属性类型必须为List
 *
 */
public class CheckTableViewerBindingForList extends AbstractBinding {
	private CheckboxTableViewer tableViewer;
	/**
	 * The current rows, refreshed by findBindingList; addListdata and removeListdata act only on
	 * rows found here.
	 */
	private List dtoList;
	/**
	 * Column definitions in column order; index i selects the label, the column property and the
	 * editor for column i.
	 */
	private List columnDefines;
	private String toPropertyName;
	/**
	 * Maps a column's binding name to "text" or "combo"; createCellEditors fills it and getValue
	 * reads it.
	 */
	private Map typeMap=new HashMap();
	/**
	 * Checked rows; each check change passes this instance to the setter, and
	 * synchronizedModelToTarget replaces it with a new list.
	 */
	private List checkList=new ArrayList();
	private Log log=LogFactory.getLog(CheckTableViewerBindingForList.class);
	private final ICheckStateListener listener=new ICheckStateListener(){

		public void checkStateChanged(CheckStateChangedEvent event) {
			if (tableViewer.getTable().isDisposed()){
				return;
			}
			Object selectDto=event.getElement();
			List list;
			if (event.getChecked()==true){
				list = addListdata(selectDto);		
                // The model property receives checkList itself, so the model and this binding
                // share one list until the next refresh.
                invokeSetter(CheckTableViewerBindingForList.this.toPropertyName,list);
			}else{
				list = removeListdata(selectDto);	
                invokeSetter(CheckTableViewerBindingForList.this.toPropertyName,list);
			}
		}		
	};
	
    public CheckTableViewerBindingForList(IModelHolder modelHolder,CheckboxTableViewer tableViewer,String propertyName,String toPropertyName){
		this.modelHolder= modelHolder;
		this.tableViewer=tableViewer;
		// metadata is used only to add the table caption to log messages and may be null.
		this.metadata=(ControlMetaData)tableViewer.getData("META_DATA_KEY");
		this.propertyName=propertyName;
		this.toPropertyName=toPropertyName;
		this.propertyType=derivePropertyType(); 
		tableViewer.addCheckStateListener(this.listener);
		// The definitions must be stored under this key before construction, because size() is
		// called on them below.
		this.columnDefines = (List)tableViewer.getData("column.defeines");
		setLabelAndContentProviders();
		// This runs after the content provider is set, because JFace requires a content provider
		// before setInput.
		synchronizedModelToTarget();
        String[] columenProperties = new String[this.columnDefines.size()];
        for (int i=0 ;i<columenProperties.length;i++){
        	ColumnMetaData cd=(ColumnMetaData)this.columnDefines.get(i);
        	columenProperties[i]=cd.binding;
        }
        // Column properties are the binding names, so the cell modifier gets a bean property name
        // that is also a typeMap key.
        tableViewer.setColumnProperties(columenProperties);
        
        setCellModifier();
        tableViewer.setCellEditors(createCellEditors());
	}
	
    private void setCellModifier(){
        tableViewer.setCellModifier(new ICellModifier(){

			public boolean canModify(Object element, String property) {
				// Editing is refused for every cell, so the viewer does not open the editors
				// created below.
				return false;
			}

			public Object getValue(Object element, String property) {
				try {
					Object obj = PropertyUtils.getProperty(element,property);
					if(obj==null){
						return null;
					}
					String type = (String)typeMap.get(property);
					// A ComboBoxCellEditor works with an Integer selection index, so combo values
					// are turned into an Integer; for example, "2" becomes 2.
					if(type.endsWith("text")){
						return obj.toString();
					}else if(type.endsWith("combo")){
						if(obj instanceof Integer){
							return obj;
						}else{
							return Integer.valueOf(obj.toString());
						}
					}else{
						return obj;
					}
				}catch(Exception te) {
					if (metadata != null){
						log.error("名称为"+ metadata.caption + "的table的控件绑定时出错,异常原因是："+te.getMessage());
					}else{
					    log.error("异常原因是："+te.getMessage());
					}
				    return null;
				}
			}

			public void modify(Object element, String property, Object value) {
				// JFace passes modify an Item whose data is the row bean.
				if(element instanceof Item){
					try {
						 Class type = PropertyUtils.getPropertyType(((Item) element).getData(),property );
	                      // Only String and Integer properties are written; values for properties
	                      // of other types are dropped without a message.
	                      if (type.equals(String.class)){
	                    	  PropertyUtils.setProperty(((Item) element).getData(),property,value);
	                      }else if (type.equals(Integer.class)){
	                    	  if(value instanceof Integer){
	                    		  PropertyUtils.setProperty(((Item) element).getData(),property,value);
	                    	  }else{
	                    		  PropertyUtils.setProperty(((Item) element).getData(),property,Integer.valueOf((String)value) );
	                    	  }
	                      }
	                	} catch (RuntimeException e) {
	                	    // Runtime exceptions propagate, while checked reflection exceptions
	                	    // are only logged.
	                	    throw e;
	                	} catch (Exception e) {
	                		if (metadata != null){
								log.error("名称为"+ metadata.caption + "的table的控件绑定时出错,异常原因是："+e.getMessage());
							}else{
							    log.error("异常原因是："+e.getMessage());
							}
	                	}
	                	// The context is told of a change after every call on an Item, even when
	                	// the write failed and was logged.
	                	CheckTableViewerBindingForList.this.getContext().modelChanged(null);
				}			
			}
        });
    }
	
	private CellEditor[] createCellEditors(){
		CellEditor[] cellEditor = new CellEditor[columnDefines.size()];
		ColumnMetaData define;
		for(int i=0;i<columnDefines.size();i++){
			define = (ColumnMetaData)columnDefines.get(i);
			// Null, empty or "none" (in any case) means no editor; "text" and "combo" are matched
			// case-sensitively, and any other value also leaves the slot null.
			if (define.editorType==null||
	    			define.editorType.equals("") ||
	    			define.editorType.equalsIgnoreCase("none")){
				cellEditor[i]=null;
			}else if(define.editorType.equals("text")){
				cellEditor[i] = new TextCellEditor(tableViewer.getTable());
				typeMap.put(define.binding, "text");
			}else if(define.editorType.equals("combo")){
				cellEditor[i] = new ComboBoxCellEditor(tableViewer.getTable(),createComboItems(define));
				typeMap.put(define.binding, "combo");
			}
		}
    	return cellEditor;
    }
    
    /**
     * combo的下拉显示内容
     * @param define
     * @return
     */
    private String[] createComboItems(ColumnMetaData define){
    	if(define.mapperList==null&&define.factory==null){
    		return new String[0];
    	}
    	Mapper mapper = null;
    	List mapperList = define.getMapperList();
    	if(mapperList==null||mapperList.size()==0){
    		return new String[0];
    	}
    	String[] comboItems = new String[mapperList.size()];
    	for(int i=0;i<mapperList.size();i++){
    		mapper = (Mapper)mapperList.get(i);
    		// Items follow mapper order, so combo index i stands for mapper i.
    		comboItems[i] = mapper.getDisplayValue().toString();
    	}
    	return comboItems;
    }
	
    //设置tableviewer的列表内容显示格式
    private void setLabelAndContentProviders(){
    	tableViewer.setContentProvider(new IStructuredContentProvider(){

			public Object[] getElements(Object input) {
				// The input must be a List; synchronizedModelToTarget supplies the list from
				// findBindingList.
				return ((List)input).toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,Object newInput) {
			}
        
        });
        tableViewer.setLabelProvider(new ITableLabelProvider(){
        	
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int index) {
				try {
					Object obj;
					ColumnMetaData define = (ColumnMetaData) columnDefines.get(index);
					// Columns without mappers show the property itself, formatted by type; columns
					// with mappers show the display value of the matching mapper.
					if (define.mapperList == null && define.factory == null) {
						String propertyName=define.binding;
						obj = PropertyUtils.getProperty(element, propertyName);
						if (obj instanceof Date) {
							if (!StringUtils.hasText(define.pattren))
								return obj.toString();
							SimpleDateFormat fomatter = new SimpleDateFormat(define.pattren);
							return fomatter.format(obj);
						} else if (obj instanceof BigDecimal) {
							// With an empty pattern the default DecimalFormat is used; with
							// fractionDigits 2, 3.5 is shown as "3.50".
							if(define.pattren.equals("")){
								DecimalFormat _decimalFormat = new DecimalFormat();
				                _decimalFormat .setMinimumFractionDigits(define.fractionDigits);
				                return _decimalFormat.format(obj);
							}else{
								DecimalFormat _decimalFormat = new DecimalFormat(define.pattren);
				                _decimalFormat .setMinimumFractionDigits(define.fractionDigits);
				                return _decimalFormat.format(obj);
							}
						}
						return obj == null ? "" : obj.toString();
					} else {
						List mappers = define.getMapperList();
						String propertyName=define.binding;
						Object value = PropertyUtils.getProperty(element, propertyName);
						Mapper mapper;
						for (int i = 0; i < mappers.size(); i++) {
							mapper = (Mapper) mappers.get(i);
							// String values are compared as trimmed text, so "A " matches " A";
							// other values use equals. The first match wins, and no match gives
							// "".
							if (mapper.getUnderlyValue() instanceof String) {
								if (value != null && mapper.getUnderlyValue().toString().trim().equals(value.toString().trim())) {
									obj = mapper.getDisplayValue();
									return obj == null ? "" : obj.toString();
								}
							}else if (mapper.getUnderlyValue().equals(value)) {
								obj = mapper.getDisplayValue();
								return obj == null ? "" : obj.toString();
							}
						}
						return "";
					}
				}catch(RuntimeException e) {
					throw e;
				} catch (Exception te) {
					if (metadata != null){
						log.error("名称为"+ metadata.caption + "的table的控件绑定时出错,异常原因是："+te.getMessage());
					}else{
					    log.error("异常原因是："+te.getMessage());
					}             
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
	
	protected List addListdata(Object selectDto){
		int index=this.dtoList.indexOf(selectDto);
		// A row that is not in dtoList is ignored, and the unchanged checkList is still returned.
		if(index>=0){
		   checkList.add(selectDto);
		}
		return checkList;
	}
	
	//根据选中的列表，重新生成选择对象的list
	protected List removeListdata(Object selectDto){
		int index = this.dtoList.indexOf(selectDto);
		if(index>=0){
		   // remove drops only the first element equal to selectDto.
		   checkList.remove(selectDto);
		}
		return checkList;
	}
	
	protected List findBindingList(){
		Object modelValue = invokeGetter(this.propertyName);
		if (modelValue==null || !(modelValue instanceof List)){
			throw new RuntimeException(this.propertyName+" in model must be instanceof List.(As a property that binding of a checkboxtable.)");
		}
		List list=(List)modelValue;
		// The rows list is kept for later membership checks in addListdata and removeListdata.
		this.dtoList=list;
		return list;
	}

	public Object getWidget() {
		return tableViewer;
	}

	//刷新列表，将数据显示到tableviewer中
	public void synchronizedModelToTarget() {
		if (tableViewer.getTable().isDisposed()){
			return;
		}
		//模型中原有所有数据
        List backDataList = findBindingList();
        //设置原有所有数据到tableviewer中,显示该tableviewer中的所有数据
        this.tableViewer.setInput(backDataList);
        //将新选择的行设置为选择状态，然后将之前选择的行状态全部恢复为未选择状态
		List displayCheckList=new ArrayList();
		//判断模型中已经选择的数据
		Object modelValue = invokeGetter(this.toPropertyName);
		// When toPropertyName holds no list, the rows are reloaded but checkList and the check
		// marks are left unchanged.
		if (modelValue==null || !(modelValue instanceof List)){
			return;
		}
		List list=(List)modelValue;
		//依次取出已经选择的数据
		for (int i=0;i<list.size();i++){
			Object selectObject=list.get(i);
			// Matching is done by equality, and the row instance from backDataList is stored; with
			// rows [a,b,c] and selection [b,x], checkList becomes [b] and x is dropped.
			int selectRowIndex=backDataList.indexOf(selectObject);
			if(selectRowIndex>=0){
				displayCheckList.add(backDataList.get(selectRowIndex));
			}
		}
		// From here on, checkList is a new list that is not the model's; the next check change
		// passes it to the setter.
		this.checkList=displayCheckList;
		//先设置全部为未选择
		this.tableViewer.setAllChecked(false);
		//设置为已经选择状态
		if(displayCheckList.size()>0){
			this.tableViewer.setCheckedElements(displayCheckList.toArray());
		}
	}

	public void synchronizedTargetToModel() {
	}
}
