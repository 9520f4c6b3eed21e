/*
 * Builds a JFace tree viewer, optionally with checkboxes, from TreeMetaData and connects it to the
 * model and to the Director. createControl fills in default dimensions, creates the inner
 * composite and viewer, and installs a tree facade chosen by class name or the default TreeFacade.
 * It then binds the tree's data. It also adds double-click and selection listeners that pass the
 * chosen element to the Director registered for the editor id and direct it to the configured
 * target. No label is created for trees.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.control.tree.JafAbstructTreeFacade;
import com.talrelin.jaf.rcp.control.tree.TreeFacade;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.Director;
import com.talrelin.jaf.rcp.mvc.editors.DirectorRegister;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.TreeMetaData;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.springframework.util.StringUtils;

public class TreeCreator extends ControlCreator {

	private Log log = LogFactory.getLog(TableCreator.class);
	/**
	 * Facade wrapping the viewer, set in createControl. It is not replaced if loading a named
	 * facade class fails with a checked exception.
	 */
	private JafAbstructTreeFacade treefacade;

	/**
	 * 构造器
	 */
	public TreeCreator() {
		super();
	}
	
	public TreeCreator(DataBindingContext context) {
		super(context);
	}
	
	public TreeCreator(DataBindingContext context, String EditorId) {
		super(context,EditorId);
	}
	
	@SuppressWarnings("unchecked")
	public Object createControl(ControlMetaData metadata, Composite control) {
		if(metadata instanceof TreeMetaData){
			cmd = metadata;
			parent = control;
			// A zero height or width is replaced by 530 or 400 in the metadata object itself. The
			// inner composite is one pixel larger in each direction, e.g. 531 by 401 with the
			// defaults.
			if(cmd.height == 0){
				cmd.height = 530;
			}
			if(cmd.width == 0){
				cmd.width = 400;
			}
			cmd.innercompositeheight = cmd.height+1;//加多一像素处理
			cmd.innercompositewidth = cmd.width+1;
			Composite innerComposite = super.createDefaultInnerComposite((Composite)parent);	//创建内部的Composite
			TreeViewer treeviewer;
			// showcheckbox chooses the viewer class, and the binding below relies on the same flag
			// when it casts to CheckboxTreeViewer.
			if(((TreeMetaData)cmd).showcheckbox){
				treeviewer = new CheckboxTreeViewer(innerComposite);
			}else{
				treeviewer = new TreeViewer(innerComposite);
			}
			treeviewer.getTree().setSize(cmd.width, cmd.height);
			treeviewer.getTree().setBackground(SWTResourceManager.getColor(255, 255, 255));
			setFontAndBgForControl(treeviewer.getTree(), cmd);
			if(StringUtils.hasText(((TreeMetaData)cmd).treefacade)){
				try {
					// The named class must be a TreeFacade with a public constructor taking a
					// TreeViewer. Checked failures, such as a missing class, a missing constructor
					// or an exception inside the constructor, are logged and leave the facade
					// unchanged. Runtime exceptions, such as a failed cast, propagate.
					Class<?>  facadeclass = Class.forName(((TreeMetaData)cmd).treefacade);
					Constructor<?> cons = facadeclass.getConstructor(TreeViewer.class);
					this.setTreefacade((TreeFacade) cons.newInstance(treeviewer));
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					log.error("异常原因是:" + e.getMessage());
				}
			}else{    
				this.setTreefacade(new TreeFacade(treeviewer));
			}
				
			//初始化tree的数据[click和doubleclick不设置]
			if(StringUtils.hasText(cmd.binding)){
				// Data is bound only when a binding path is given, and propertyname is passed to
				// the context along with it.
				if(((TreeMetaData)cmd).showcheckbox){
					this.getBindingContext().bindCheckboxTreeViewer((CheckboxTreeViewer) treeviewer, cmd.binding, ((TreeMetaData)cmd).propertyname);
				}else{
					this.getBindingContext().bindTreeViewer(treeviewer, cmd.binding, ((TreeMetaData)cmd).propertyname);
				}
			}
			
			if(StringUtils.hasText(((TreeMetaData)cmd).doubleclick)){
				// The handlers look up the Director by cmd.editorid when the event fires. They
				// read the creator's cmd field at that moment, not a copy taken here.
				treeviewer.addDoubleClickListener(new IDoubleClickListener(){
					public void doubleClick(DoubleClickEvent event) {
						IStructuredSelection selection = (IStructuredSelection)event.getSelection();
						
						Director director = DirectorRegister.get(cmd.editorid);
						// Only the first element of the selection is handed over, even when
						// several are selected.
						director.setData(selection.getFirstElement());
						director.direct(((TreeMetaData)cmd).doubleclick);
					}
					
				});
			}
			if(StringUtils.hasText(((TreeMetaData)cmd).onclick)){
				treeviewer.getTree().addSelectionListener(new SelectionListener(){

					public void widgetDefaultSelected(SelectionEvent e) {
						
					}

					public void widgetSelected(SelectionEvent e) {
						// The selected item's data object is handed to the Director.
						// widgetDefaultSelected does nothing.
						TreeItem item=(TreeItem) e.item;
						Director director = DirectorRegister.get(cmd.editorid);
						director.setData(item.getData());
						director.direct(((TreeMetaData)cmd).onclick);
					}
					
				});
			}
			// The inherited setData is applied to the bare Tree, and the value returned is the
			// inner composite rather than the viewer.
			setData(treeviewer.getTree(),cmd);
			return innerComposite;
		}
		return null;
	}

	public void setTreefacade(JafAbstructTreeFacade treefacade) {
		this.treefacade = treefacade;
	}

	public JafAbstructTreeFacade getTreefacade() {
		return treefacade;
	}

}
