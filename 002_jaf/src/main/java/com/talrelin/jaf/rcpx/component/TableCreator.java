/*
 * Turns TableMetaData into a table widget inside a fresh inner composite, chosen by the suffix of
 * tabletype: "normal" makes a plain or checkbox Table with its viewer, "paging" wraps one in a
 * PagingTableComposite, and "pagingrcp" builds both the table and its column facade by reflection
 * from class and method names in the metadata. Each path tags the Table with its viewer and
 * label-provider path, adds columns through a facade, and hooks events that hand rows to the
 * editor's Director or model; the first two also bind rows through the DataBindingContext.
 * createControl stores its metadata in the inherited cmd and parent fields, which the listeners
 * read later.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.control.table.TableFacadeX;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.Director;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.DirectorRegister;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.springframework.util.StringUtils;

public class TableCreator extends ControlCreator{
	/**
	 * Receives the warnings and errors raised when a selected row cannot be written into the
	 * editor model.
	 */
	private Log log = LogFactory.getLog(TableCreator.class);
	public TableCreator() {
	}
	
	public TableCreator(DataBindingContext context){
		super(context);	
	}
	public TableCreator(DataBindingContext context, String EditorId){
		super(context,EditorId);
	}
	Object invoke(String methodName,Object object,Class[] argsTypes,Object[] args)  {
		Object result = null;
		try {
			Method[] ms = Control.class.getDeclaredMethods();
			for(int i=0;i<ms.length;i++){
				if("findBackgroundControl".equalsIgnoreCase(ms[i].getName())){
					ms[i].setAccessible(true);
					result = ms[i].invoke(object,args);
					break;
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 这个方法主要做两件事
	 * 1：用metadata创建一个相应的控件，然后设置控件的属性，然后绑定在context上
	 * 2：创建一个空的inner composite，在它里面创建好控件之后返回它
	 */
	public Object createControl(ControlMetaData metadata,Composite control){
		// Scale factors handed to PagingTableComposite; they stay 1 unless the type ends with
		// "paging".
		double withrate =1;
		double heightrate = 1;
		// The metadata goes into inherited fields rather than locals, and the anonymous listeners
		// below read cmd when an event fires, so reusing this creator for another control makes
		// earlier listeners see the newer metadata.
		this.cmd  = metadata;
		this.parent  = control;
		this.cmd.innercompositeheight = ((TableMetaData) cmd).height;
		this.cmd.innercompositewidth = ((TableMetaData) cmd).width;
		if (((TableMetaData) cmd).tabletype.endsWith("paging")) {
			// Width and height are measured against a 970 by 510 layout, with 40 added to the
			// height; e.g. width 485 and height 470 give withrate 0.5 and heightrate (470+40)/510
			// = 1.0.
			withrate = ((TableMetaData)this.cmd).width / 970.0;
			heightrate = (((TableMetaData)this.cmd).height + 40) / 510.0;
			this.cmd.innercompositeheight = this.cmd.innercompositeheight ;
		}
		
		//创建table空的inner composite
		Composite innerComposite = super.createDefaultInnerComposite((Composite)this.parent);
		
		TableViewer tv = null;
		
		Table table= null;
		// Only the end of tabletype matters; "normal" is tested first, and a type matching none of
		// the three suffixes leaves innerComposite empty.
		if (((TableMetaData) cmd).tabletype.endsWith("normal")) {
			
			// Plain table: full-row selection plus the style bits from componentstyle; this branch
			// wires all of its click and selection listeners itself.
			if (!((TableMetaData) cmd).showcheckbox) {
				//创建SWT的Table控件
				table = new Table(innerComposite,
						SWT.FULL_SELECTION | constants.asNumber(this.cmd.componentstyle).intValue());
				
				tv = new TableViewer(table);
				// Stores the viewer on the widget so code that only holds the Table can get back
				// to it; the paging branch does the same.
				table.setData("refViewer",tv);
				
				// White is the default; a background applied afterwards by setFontAndBgForControl
				// takes its place.
				table.setBackground(SWTResourceManager.getColor(255, 255, 255));
				setFontAndBgForControl(table,this.cmd);
				
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
				table.setSize(((TableMetaData) cmd).width, ((TableMetaData) cmd).height);
				table.setVisible(this.cmd.visible);
				table.setEnabled(this.cmd.enable);
				
				//添加table的CellLabelProvider
				table.setData("tableLabelProvider",((TableMetaData) cmd).tableLabelProviderClassPath);
				
				setData(tv.getTable(),this.cmd);
				
				//加table的facade
				TableFacadeX tf = new TableFacadeX(tv);
				// A named facade class is loaded and built through its (TableViewer) constructor;
				// checked reflection failures are printed and the default TableFacadeX stays,
				// while runtime ones, such as a ClassCastException for a class that is not a
				// TableFacadeX, propagate.
				if(StringUtils.hasText(((TableMetaData) cmd).tablefacade)){
					try {
						Class className= Class.forName(((TableMetaData) cmd).tablefacade);
						Constructor constr = className.getConstructor(new Class[]{TableViewer.class});
						
						tf  = (TableFacadeX)constr.newInstance(new Object[]{tv});
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Hidden columns are dropped here, so they never get a table column; with three
				// columns of which one is invisible, addColumn receives two.
				List visblecolumnList = new ArrayList();
				for (int i = 0; i < ((TableMetaData) cmd).columnList.size(); i++) {
					ColumnMetaData column = (ColumnMetaData)((TableMetaData) cmd).columnList.get(i);
					if(column.visible){
						visblecolumnList.add(column);
					}
						
				}
					
				tf.addColumn(visblecolumnList);
				//加表头之后，就可以把数据绑到ui上了
				this.getBindingContext().bindTableViewer2X(tv, this.cmd.binding);
				
				// The Director is looked up by cmd.editorid each time the event fires, not when
				// the listener is added.
				if (((TableMetaData) cmd).doubleclick != null && !"".equals(((TableMetaData) cmd).doubleclick)) {
					tv.addDoubleClickListener(new IDoubleClickListener() {
						public void doubleClick(DoubleClickEvent arg0) {
							Director director = DirectorRegister.get(cmd.editorid);
							director.direct(((TableMetaData) cmd).doubleclick);
						}
					});
				}
				// Passes the clicked row's data to the Director before asking it to act on
				// refSingleClick.
				if (StringUtils.hasText(((TableMetaData) cmd).refSingleClick)) {
					tv.getTable().addSelectionListener(new SelectionListener(){
						public void widgetDefaultSelected(SelectionEvent e) {
						}

						public void widgetSelected(SelectionEvent e) {
							TableItem item = (TableItem)e.item;
							Director director = DirectorRegister.get(cmd.editorid);
							director.setData(item.getData());
							director.direct(((TableMetaData) cmd).refSingleClick);
						}
					});
				}
				// Only the first element of the selection is passed on, even when several rows are
				// selected.
				if (StringUtils.hasText(((TableMetaData) cmd).refDoubleClick)) {
					tv.addDoubleClickListener(new IDoubleClickListener() {
						public void doubleClick(DoubleClickEvent arg0) {
							IStructuredSelection selection = (IStructuredSelection)arg0.getSelection();
							Director director = DirectorRegister.get(cmd.editorid);
							director.setData(selection.getFirstElement());
							director.direct(((TableMetaData) cmd).refDoubleClick);
						}
					});
				}
				// Writes the first selected row into the editor model's property named by
				// selectRows, and an empty selection writes null; the model comes from
				// EditorRegister via this creator's editorId, while Directors are found by
				// cmd.editorid.
				if(((TableMetaData) cmd).selectRows != null && !"".equals(((TableMetaData) cmd).selectRows)){
					tv.addSelectionChangedListener(new ISelectionChangedListener(){
						public void selectionChanged(SelectionChangedEvent event) {
							IStructuredSelection selection = (IStructuredSelection)event.getSelection();
							if(selection != null){
								Object o = selection.getFirstElement();
								IModelHolder editor=(IModelHolder) EditorRegister.get(editorId);
								IModel model = editor.getModel();
								try {
									PropertyUtils.setProperty(model,((TableMetaData) cmd).selectRows , o);
								} catch (Exception e) {
									// The failure is logged as a warning with its exception and
									// never reaches the caller.
									log.warn("名称为"+cmd.caption+"的table控件加单击事件时出错,请检查selectRows属性"+"异常原因是："+e.getMessage(),e);
									
								}
							}
						}
					});
				}
				
			} else {//有checkbox控件
				// Checkbox table: SWT.CHECK goes with the CheckboxTableViewer created next; the
				// listeners for this case are added after the branch.
				table = new Table(innerComposite,
						SWT.CHECK | SWT.FULL_SELECTION | constants.asNumber(this.cmd.componentstyle).intValue());
				tv = new CheckboxTableViewer(table);
				table.setData("refViewer",tv);
				
				CheckboxTableViewer ctv = (CheckboxTableViewer)tv;
				table.setBackground(SWTResourceManager.getColor(255, 255, 255));
				setFontAndBgForControl(table,this.cmd);
				
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
				table.setSize(((TableMetaData) cmd).width, ((TableMetaData) cmd).height);
				
				//添加table的CellLabelProvider
				table.setData("tableLabelProvider",((TableMetaData) cmd).tableLabelProviderClassPath);
				setData(tv.getTable(),this.cmd);
				
				//加table的facade
				TableFacadeX tf = new TableFacadeX(tv);
				if(StringUtils.hasText(((TableMetaData) cmd).tablefacade)){
					try {
						Class className= Class.forName(((TableMetaData) cmd).tablefacade);
						Constructor constr = className.getConstructor(new Class[]{TableViewer.class});
						tf  = (TableFacadeX)constr.newInstance(new Object[]{tv});
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				List visblecolumnList = new ArrayList();
				for (int i = 0; i < ((TableMetaData) cmd).columnList.size(); i++) {
					ColumnMetaData column = (ColumnMetaData)((TableMetaData) cmd).columnList.get(i);
					if(column.visible){
						visblecolumnList.add(column);
					}
						
				}
					
				tf.addColumn(visblecolumnList);
				//加表头之后，就可以把数据绑到ui上了
				if(this.getBindingContext()!=null)
					this.getBindingContext().bindCheckTableViewerForListX(ctv, this.cmd.binding,((TableMetaData) cmd).selectRows);
				
			}

			// Tables without checkboxes already registered these listeners above.
			if (((TableMetaData) cmd).showcheckbox) {
			// Here doubleclick is only null-checked, so an empty string still adds the listener.
			if (((TableMetaData) cmd).doubleclick != null) {
				tv.addDoubleClickListener(new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent arg0) {
						Director director = DirectorRegister.get(cmd.editorid);
						director.direct(((TableMetaData) cmd).doubleclick);
					}
				});
			}
			if (StringUtils.hasText(((TableMetaData) cmd).refSingleClick) && !((TableMetaData) cmd).showcheckbox) {
				tv.getTable().addSelectionListener(new SelectionListener(){
					public void widgetDefaultSelected(SelectionEvent e) {
					}

					public void widgetSelected(SelectionEvent e) {
						TableItem item = (TableItem)e.item;
						Director director = DirectorRegister.get(cmd.editorid);
						director.setData(item.getData());
						director.direct(((TableMetaData) cmd).refSingleClick);
					}
				});
			}
			if (StringUtils.hasText(((TableMetaData) cmd).refDoubleClick)) {
				tv.addDoubleClickListener(new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent arg0) {
						IStructuredSelection selection = (IStructuredSelection)arg0.getSelection();
						Director director = DirectorRegister.get(cmd.editorid);
						director.setData(selection.getFirstElement());
						director.direct(((TableMetaData) cmd).refDoubleClick);
					}
				});
			}
			}
		} else {
			// Paging table: PagingTableComposite builds the viewer itself, scaled by withrate and
			// heightrate; when selectRows has text it also receives that property name.
			if (((TableMetaData) cmd).tabletype.endsWith("paging")) {
				PagingTableComposite ptc;
				if(((TableMetaData) cmd).selectRows != null && !"".equals(((TableMetaData) cmd).selectRows)){
					ptc = new PagingTableComposite(innerComposite,((TableMetaData) cmd).selectRows,
							withrate, heightrate, this.cmd);
					tv = ptc.getTableViewer();
					
					//添加table的CellLabelProvider
					tv.getTable().setData("tableLabelProvider",((TableMetaData) cmd).tableLabelProviderClassPath);
					
					//设置refViewer，用于后面取得refViewer
					tv.getTable().setData("refViewer", tv);
					
					setData(tv.getTable(), this.cmd);
				} else{
					ptc = new PagingTableComposite(innerComposite,
							withrate, heightrate, this.cmd);
					tv = ptc.getTableViewer();
					
					//添加table的CellLabelProvider
					tv.getTable().setData("tableLabelProvider",((TableMetaData) cmd).tableLabelProviderClassPath);
					
					//设置refViewer，用于后面取得refViewer
					tv.getTable().setData("refViewer", tv);
					
					setData(tv.getTable(), this.cmd);
				}
				
				// innercompositeheight still equals the metadata height here, so a height of 300
				// makes the paging composite 300 high.
				ptc.setSize(((TableMetaData) cmd).width, this.cmd.innercompositeheight);
				//加table的facade
				TableFacadeX tf = new TableFacadeX(tv);
				if(StringUtils.hasText(((TableMetaData) cmd).tablefacade)){
					try {
						Class className= Class.forName(((TableMetaData) cmd).tablefacade);
						Constructor constr = className.getConstructor(new Class[]{TableViewer.class});

						tf = (TableFacadeX)constr.newInstance(new Object[]{tv});
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				List visblecolumnList = new ArrayList();
				for (int i = 0; i < ((TableMetaData) cmd).columnList.size(); i++) {
					ColumnMetaData column = (ColumnMetaData)((TableMetaData) cmd).columnList.get(i);
					if(column.visible){
						visblecolumnList.add(column);
					}
						
				}
					
				tf.addColumn(visblecolumnList);
				// The model-writing listener is added only when selectRows has text and no
				// checkbox is shown; failures are logged as errors carrying the message only.
				if(((TableMetaData) cmd).selectRows != null && !"".equals(((TableMetaData) cmd).selectRows) && !((TableMetaData) cmd).showcheckbox){
					tv.addSelectionChangedListener(new ISelectionChangedListener(){
						public void selectionChanged(SelectionChangedEvent event) {
							IStructuredSelection selection = (IStructuredSelection)event.getSelection();
							if(selection != null){
								Object o = selection.getFirstElement();
								
								IModelHolder editor=(IModelHolder) EditorRegister.get(editorId);
								IModel model = editor.getModel();
								try {
									PropertyUtils.setProperty(model,((TableMetaData) cmd).selectRows , o);
								} catch (Exception e) {
									log.error("名称为"+cmd.caption+"的table控件加单击事件时出错,请检查selectRows属性"+"异常原因是："+e.getMessage());
									
								}
							}
						}
					});
				}
				// As in the checkbox case, any non-null doubleclick, even an empty one, adds the
				// listener.
				if (((TableMetaData) cmd).doubleclick != null) {
					tv.addDoubleClickListener(new IDoubleClickListener() {
						public void doubleClick(DoubleClickEvent arg0) {
							Director director = DirectorRegister.get(cmd.editorid);
							director.direct(((TableMetaData) cmd).doubleclick);
						}
					});
				}
				if (StringUtils.hasText(((TableMetaData) cmd).refSingleClick) && !((TableMetaData) cmd).showcheckbox) {
					tv.getTable().addSelectionListener(new SelectionListener(){
						public void widgetDefaultSelected(SelectionEvent e) {
						}

						public void widgetSelected(SelectionEvent e) {
							TableItem item = (TableItem)e.item;
							Director director = DirectorRegister.get(cmd.editorid);
							director.setData(item.getData());
							director.direct(((TableMetaData) cmd).refSingleClick);
						}
					});
				}
				if (StringUtils.hasText(((TableMetaData) cmd).refDoubleClick)) {
					tv.addDoubleClickListener(new IDoubleClickListener() {
						public void doubleClick(DoubleClickEvent arg0) {
							IStructuredSelection selection = (IStructuredSelection)arg0.getSelection();
							Director director = DirectorRegister.get(cmd.editorid);
							director.setData(selection.getFirstElement());
							director.direct(((TableMetaData) cmd).refDoubleClick);
						}
					});
				}
				setData(tv.getTable(), this.cmd);
				// With a binding path the whole paging composite is bound; without one the viewer
				// is still bound with an empty path, and both calls are skipped when there is no
				// binding context.
				if(getBindingContext()!=null)
					if(StringUtils.hasText(this.cmd.binding)){
						this.getBindingContext().bindPagingCompositeX(ptc, this.cmd.binding,((TableMetaData) cmd).selectRows);
					}
					else{
						this.getBindingContext().bindTableViewer2X(tv, "");
					}
			}else if(((TableMetaData) cmd).tabletype.endsWith("pagingrcp")){
				//设置为FillLayout的布局，用于填充制定的分页表格控件
				innerComposite.setLayout(new FillLayout());
				Object obj = null;
				try {
					// pagingtable holds "className,getterName": the class is built with
					// innerComposite as its only argument and the getter returns the TableViewer;
					// tablefacade uses the same comma form, class then method name.
					String[] ptstrs =((TableMetaData) cmd).pagingtable.split(",");
					obj = ReflectiveUtil.reflectInstance(ptstrs[0],
							new Object[] { innerComposite });
					tv = (TableViewer)ReflectiveUtil.reflectGetMethod(obj,ptstrs[1]);
					
					if (((TableMetaData) cmd).doubleclick != null) {
						tv.addDoubleClickListener(new IDoubleClickListener() {
							public void doubleClick(DoubleClickEvent arg0) {
								Director director = DirectorRegister.get(cmd.editorid);
								director.direct(((TableMetaData) cmd).doubleclick);
							}
						});
					}
					
					setData(tv.getTable(), this.cmd);
					
					String [] tfstrs =((TableMetaData) cmd).tablefacade.split(",");
					Object tf = ReflectiveUtil.reflectInstance(tfstrs[0], new Object[]{tv});
					// Both lookups use the same method name with different parameter types, so the
					// facade class must declare both overloads or the branch fails.
					Method addColumn = Class.forName(tfstrs[0]).getMethod(tfstrs[1], new Class[]{String.class,String.class,int.class,boolean.class});
					Method addColumnOfCellEditor = Class.forName(tfstrs[0]).getMethod(tfstrs[1], new Class[]{String.class,String.class,CellEditor.class,boolean.class});
					for(int i=0; i<((TableMetaData) cmd).columnList.size();i++){
						ColumnMetaData element = (ColumnMetaData) ((TableMetaData) cmd).columnList.get(i);
						// A combo column gets its CellEditor from the factory method named by the
						// column, called with the table and the value of the field named by
						// constantname; other columns get a fixed width of 105.
						if("combo".equals(element.editorType)){
							Object [] args = new Object[2];
							args[0] = tv.getTable();
							args[1] = ReflectiveUtil.reflectField(element.constantname);
							CellEditor cellEditor = (CellEditor)ReflectiveUtil.reflectMethod(element.factory, args);
							addColumnOfCellEditor.invoke(tf, new Object[]{element.binding,element.title,cellEditor,element.enable});
						}else{
							addColumn.invoke(tf, new Object[]{element.binding,element.title,Integer.valueOf(105),element.enable});
						}
					}
					
				}catch(Exception e){
					// Any failure in this branch, such as a spec without a comma part or a missing
					// pagingtable, is rethrown as this IllegalArgumentException, and the original
					// exception is not attached.
					throw new IllegalArgumentException("xml file is not validate, check it");
				}
			}
		}

		// The caller receives the inner composite, not the table; the table sits inside it and its
		// viewer is kept under "refViewer".
		return innerComposite;
	}

}
