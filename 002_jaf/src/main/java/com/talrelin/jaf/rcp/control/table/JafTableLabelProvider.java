/*
 * Produces the text for each table cell from per-column metadata and leaves images, colours and
 * fonts to subclasses. getColumnText looks up the column's definition by index and follows one of
 * three paths. An "@index" column shows the row's 1-based position, offset by earlier pages when a
 * paging context is present. A plain binding reads the element's property and formats it, or looks
 * it up in a map on the model. Otherwise the value is matched against mappers from an enum factory
 * or from the column definition. The model holder must be set before any display-map or
 * enum-parameter column is rendered.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.springframework.util.StringUtils;

/**
 * The listener methods do nothing, and isLabelProperty always returns false, so a property change
 * alone never causes a cell to be relabelled.
 */
public  abstract class JafTableLabelProvider implements
		ITableLabelProvider, IColorProvider,IFontProvider {

	private Log log = LogFactory.getLog(JafTableLabelProvider.class);
	
	private TableViewer tableViewer;
	
	/**
	 * Indexed by table column position; a column without an entry raises an exception that is
	 * rethrown to the viewer.
	 */
	private List<ColumnMetaData> columnDefines; 
	
	/**
	 * May be null; row numbers are then positions within the current input.
	 */
	private PagingContext pagingContext;
	
	/**
	 * Read only by the display-map and enum-parameter paths, which take properties of its model.
	 */
	private IModelHolder modelHolder;
	
	
	public IModelHolder getModelHolder() {
		return modelHolder;
	}


	public void setModelHolder(IModelHolder modelHolder) {
		this.modelHolder = modelHolder;
	}


	public JafTableLabelProvider(TableViewer tableViewer,List<ColumnMetaData> columnDefines,PagingContext pagingContext){
		this.tableViewer = tableViewer;
		this.columnDefines = columnDefines;
		this.pagingContext = pagingContext;
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public abstract Image getColumnImage(Object element, int columnIndex);

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		try{
			ColumnMetaData define = columnDefines.get(columnIndex);
			
			//序号列：按行所在位置计算显示的序号
			if("@index".equalsIgnoreCase(define.binding)&& tableViewer.getInput() != null){
				// The input must be a List. Rows are found with equals, so equal duplicates all
				// get the first one's number. If no row matches, control falls through to the
				// binding paths below.
				List<?> input=(List<?>)tableViewer.getInput();
				if(pagingContext != null){//显示分页结果
					int size=pagingContext.getPage().getPageSize();
					int num=pagingContext.getPageNum();
					for(int i = 0; i < input.size(); i++){
						if(element.equals(input.get(i))){
							if(num == 1){
								return Integer.toString(i+1);
							}
							else{
								// Example: page size 20, page 3, position 4 gives (3-1)*20+4 = 44,
								// which is shown as 45.
								int id=(num-1)*size+i;
								return Integer.toString(id+1);
							}
						}
					}
				}
				else{
					for(int i = 0; i < input.size(); i++){
						if(element.equals(input.get(i))){
							return Integer.toString(i +1);
						}
					}
				}
			}
			
			// This path is taken only when no enum factory, mapper list or factory is set and the
			// binding has text.
			if(define.enumFactory==null&&define.mapperlist==null&&define.factory==null&&StringUtils.hasText(define.binding)){
				String propertyName = define.binding;
				Object obj = PropertyUtils.getProperty(element, propertyName);
				
				if(!StringUtils.hasText(define.displaymap)){
					if(obj instanceof Date){
						//日期
						if(StringUtils.hasText(define.pattren)){
							SimpleDateFormat fomatter = new SimpleDateFormat(define.pattren);
							return fomatter.format(obj);
						}else{
							return obj.toString();
						}
					}else if(obj instanceof BigDecimal){
						if(StringUtils.hasText(define.pattren)){
							 DecimalFormat decimalFormat =new DecimalFormat(define.pattren);
							 // The minimum fraction digits override the pattern's. For example,
							 // pattern "#,##0" with fractionDigits 2 formats 1234.5 as "1,234.50".
							 decimalFormat.setMinimumFractionDigits(define.fractionDigits);
							 return decimalFormat.format(obj);
						}else{
							DecimalFormat decimalFormat =new DecimalFormat();
							decimalFormat.setMinimumFractionDigits(define.fractionDigits);
							return decimalFormat.format(obj);
						}
					}else{
						return obj == null ? "" : obj.toString();
					}
				}else{
					
					// The map is a property of the model, keyed by the raw cell value; a missing
					// key shows empty text.
					Map<?,?> keymap = (Map<?,?>)  PropertyUtils.getProperty(modelHolder.getModel(), define.displaymap);
					Object diaplay= keymap.get(obj);
					return diaplay == null ? "" : diaplay.toString();
				}
			}
			
			List<Mapper> mappers = null;
			if(define.enumFactory != null ){
				if(StringUtil.hasText(define.enumParam)) {
					mappers = ((IEnumFactory) define.enumFactory).getEnums(
							PropertyUtils.getProperty(getModelHolder().getModel(), define.enumParam));
				} else {
					mappers = ((IEnumFactory) define.enumFactory).getEnums(null);
				}
			}   else {
				// Reached when a factory or mapper list is set, or when the binding is blank.
				mappers = define.getMapperList();
			}
			if( StringUtils.hasText(define.binding)){
				String propertyName = define.binding;
				Object value = PropertyUtils.getProperty(element, propertyName);
				
				for (int i=0; i<mappers.size(); i++) {
					Mapper mapper =mappers.get(i);
					// String underlying values are compared as trimmed strings, so "5 " matches a
					// numeric value 5. Other types must be equal by equals.
					if (mapper.getUnderlyValue() instanceof String) {
						if (value != null && mapper.getUnderlyValue().toString().trim().equals(value.toString().trim())) {
							Object obj = mapper.getDisplayValue();
							return obj == null ? "" : obj.toString();
						}
					}
					else {
						if (mapper.getUnderlyValue().equals(value)) {
							Object obj = mapper.getDisplayValue();
							return obj == null ? "" : obj.toString();
						}
					}
				}
				// No mapper matched, so the cell is shown empty.
				return "";
			}else{
				return "";
			}
		}catch(RuntimeException e){
			// Unchecked exceptions reach the viewer. Only checked exceptions, such as those from
			// bean property access, are logged and turned into empty text.
			throw e;
		}catch(Exception e){
			log.error("异常原因是："+e.getMessage());
			return "";
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
		//Empty Implement: 

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		//Empty Implement: 

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
//Empty Implement: 
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
		//Empty Implement: 

	}
	
	@Override
	public abstract Color getBackground(Object element) ;
	
	@Override
	public abstract Color getForeground(Object element) ;
	
	@Override
	public abstract Font getFont(Object element) ;

	
	
}
