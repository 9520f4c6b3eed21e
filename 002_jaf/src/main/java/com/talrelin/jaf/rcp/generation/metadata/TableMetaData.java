/*
 * Builds a table widget from column metadata, choosing one of three constructions by the suffix of
 * tabletype. The choices are a plain or checkbox JFace table, a PagingTableComposite, or a paging
 * composite and column facade both created by reflection from class and method names. Each branch
 * fills columns through a facade and stores this metadata on the SWT Table via setData. If
 * doubleclick is set, a double click dispatches a Direction named by it through the owning
 * composite's dispatcher. The first two branches bind through the binding context when one exists.
 * The reflective branch keeps its composite in ibci instead. The inner composite is returned in
 * every case.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.control.table.TableFacade;
import com.talrelin.jaf.rcp.databinding.support.IBindableCompositeInterface;
import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.ui.util.ReflectiveUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class TableMetaData extends ControlMetaData {

	/**
	 * ColumnMetaData entries in display order, handed to the table facade.
	 */
	public List columnList = new ArrayList();
	/**
	 * Matched with endsWith, so any value ending in "normal", "paging" or "pagingrcp" selects that
	 * branch.
	 */
	public String tabletype = "normal";
	/**
	 * Empty gives a plain table; any other value gives a checkbox table, and the value is passed
	 * to the binding.
	 */
	public String idcolumn = "";
	public TableViewer tv = null;
	/**
	 * Comma-separated class name and getter name: the class is built with the inner composite, and
	 * the getter returns its TableViewer.
	 */
	public String pagingtable = "";
	/**
	 * Comma-separated class name and method name: the class is built with the TableViewer, and the
	 * method is looked up in two overloads, taking either an int width or a CellEditor.
	 */
	public String tablefacade = "";
	public String doubleclick;//双击事件的处理方法
	/**
	 * Assigned only by the reflective pagingrcp branch.
	 */
	public IBindableCompositeInterface ibci = null;
	
	public TableMetaData() {
	}
	
	public void addColumn(ColumnMetaData column) {
		this.columnList.add(column);
	}
	/**
	 * @see com.talrelin.jaf.rcp.generation.metadata.ControlMetaData#create(org.eclipse.swt.widgets.Composite)
	 */
	public Control create(Composite parent) {		
		
		innercompositeheight = height;
		innercompositewidth = width;
		if (this.tabletype.endsWith("paging")) {
			// Adds 40 pixels for the paging controls, e.g. height 200 gives an inner composite 240
			// high.
			innercompositeheight = innercompositeheight + 40;
		}
		Composite innerComposite = super.createDefaultInnerComposite(parent);
		
		Table table = null;
				
		if (this.tabletype.endsWith("normal")) {
			
			//checkbox table must specify an id column attribuite value.
			if (idcolumn.equals("")) {
				table = new Table(innerComposite, SWT.FULL_SELECTION | SWT.BORDER);
				
				tv = new TableViewer(table);
				
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
				table.setSize(width, height);
			
				TableFacade tf = new TableFacade(tv);
				tf.addColumn(columnList);
				
				if (getBindingContext() != null)
					this.getBindingContext().bindTableViewer2(tv, binding);
			}
			else {
				// SWT.CHECK adds a check box to each row, which CheckboxTableViewer needs.
				table = new Table(innerComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.CHECK);
				tv = new CheckboxTableViewer(table);
				CheckboxTableViewer ctv = ((CheckboxTableViewer)tv);
				
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
				table.setSize(width, height);
				
				TableFacade tf = new TableFacade(tv);
				tf.addColumn(columnList);				
				if (getBindingContext() != null)
					getBindingContext().bindCheckboxTableViewer(ctv, binding, idcolumn);		
			}
			if (this.doubleclick != null) {
				// The listener reads doubleclick and the dispatcher when the click happens, not
				// when the listener is added.
				tv.addDoubleClickListener(new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent event) {
						if (cmd.dispactcher != null) {
							cmd.dispactcher.dispatch(new Direction(doubleclick));
						}
					}
				});
			}
			setData(tv.getTable(),this);
		}
		else if (this.tabletype.endsWith("paging")) {			
			PagingTableComposite ptc = new PagingTableComposite(innerComposite, idcolumn);
			tv = ptc.getTableViewer();
			// Uses the enlarged height so that the paging controls fit below the table.
			ptc.setSize(width, innercompositeheight);	
			
			TableFacade tf = new TableFacade(tv);
			tf.addColumn(columnList);
			if (this.doubleclick != null) {
				tv.addDoubleClickListener(new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent event) {
						if (cmd.dispactcher != null) {
							cmd.dispactcher.dispatch(new Direction(doubleclick));
						}
					}
				});
			}
			
			setData(tv.getTable(),this);
			if (getBindingContext() != null)
				getBindingContext().bindPagingComposite(ptc, binding,idcolumn);
		}else if (this.tabletype.endsWith("pagingrcp")) {
			// FillLayout lets the reflectively created composite fill the inner composite.
			innerComposite.setLayout(new FillLayout());
			try {
				String[] ptstrs = this.pagingtable.split(",");
				// The first name must be a class with a constructor taking the inner composite and
				// implementing IBindableCompositeInterface.
				Object obj = ReflectiveUtil.reflectInstance(ptstrs[0], new Object[]{innerComposite});
				ibci = (IBindableCompositeInterface)obj;
				tv = (TableViewer)ReflectiveUtil.reflectGetMethod(obj, ptstrs[1]);
				if (this.doubleclick != null) {
					tv.addDoubleClickListener(new IDoubleClickListener() {
						public void doubleClick(DoubleClickEvent event) {
							if (cmd.dispactcher != null) {
								cmd.dispactcher.dispatch(new Direction(doubleclick));
							}
						}
					});
				}
				setData(tv.getTable(),this);
				
				String[] tfstrs = this.tablefacade.split(",");
				Object tf = ReflectiveUtil.reflectInstance(tfstrs[0], new Object[]{tv});
				// Both overloads must exist on the facade class; a missing one ends in the
				// exception below.
				Method addColumn = Class.forName(tfstrs[0]).getMethod(tfstrs[1], new Class[]{String.class,String.class, int.class, boolean.class});
				Method addColumnOfCellEditor = Class.forName(tfstrs[0]).getMethod(tfstrs[1], new Class[]{String.class,String.class, CellEditor.class, boolean.class});
				for (int i = 0; i < columnList.size(); i++) {
					ColumnMetaData element = (ColumnMetaData) columnList.get(i);
					// A combo column builds its CellEditor by calling the factory method with the
					// table and the value of the named constant field.
					if ("combo".equals(element.editorType)){
						Object[] args = new Object[2];
						args[0] = tv.getTable();
						args[1] = ReflectiveUtil.reflectField(element.constantname);
						CellEditor cellEditor = (CellEditor)ReflectiveUtil.reflectMethod(element.factory, args);
						addColumnOfCellEditor.invoke(tf, new Object[]{element.binding, element.title,cellEditor, new Boolean(element.enable)});
					}else{
						// Columns without a combo editor get a fixed width of 105.
						addColumn.invoke(tf, new Object[]{element.binding, element.title, new Integer(105), new Boolean(element.enable)});
					}
				}
			} catch (Exception e) {
				// Any failure, including a name string with no comma, is reported as this
				// IllegalArgumentException, and the original exception is not attached.
				throw new IllegalArgumentException("xml file is not validate, check it");
			}
		}
		
		return innerComposite;
	}
}
