/*
 * Binds a JFace TreeViewer to a model property. Model-to-view sync sets the viewer input from the
 * property getter. It re-expands the elements that were expanded before, or on a first load
 * expands to the level given in the tree's metadata. View-to-model sync does nothing. Instead, a
 * selection listener writes the data of the first selected TreeNode into the property named by
 * topropertyName. The constructor syncs the model to the tree once and then registers that
 * listener.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.TreeMetaData;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.springframework.util.StringUtils;

/**
 * 文件描述：树形控件的绑定
 *
 */
public class TreeViewerBinding extends AbstractBinding {

	private final TreeViewer treeViewer;
	/**
	 * Target property for the selected node's data; when it has no text, selections are never
	 * written to the model.
	 */
	private String topropertyName;
	
	public TreeViewerBinding(IModelHolder editor, TreeViewer treeViewer, String propertyName,String topropertyName) {
		this.modelHolder = editor;
		this.treeViewer = treeViewer;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		this.topropertyName=topropertyName;
		this.synchronizedModelToTarget();
		treeViewer.addSelectionChangedListener(selectionlistener);

	}

	/**
	 * 同步模型数据到界面
	 */
	public void synchronizedModelToTarget() {
		if (treeViewer.getTree().isDisposed()) {
			return;
		}
		// Expanded elements are captured before setInput replaces the tree content, so the same
		// elements can be expanded again afterwards.
		Object[] expands = treeViewer.getVisibleExpandedElements();
		treeViewer.setInput(invokeGetter(propertyName));
		if(expands!= null && expands.length>0){
			treeViewer.setExpandedElements(expands);
		}else if(treeViewer.getTree().getData("META_DATA_KEY") != null){
			TreeMetaData metadata = (TreeMetaData)treeViewer.getTree().getData("META_DATA_KEY");
			if(metadata.expandLevel > 0){
				treeViewer.expandToLevel(metadata.expandLevel);
			}
		}

	}

	/**
	 * 同步结果界面数据到模型
	 */
	public void synchronizedTargetToModel() {
	}
	
	//将选中项存入对象中去
	private final ISelectionChangedListener selectionlistener = new ISelectionChangedListener() {
		
		// Selection events after disposal are ignored.
		public void selectionChanged(SelectionChangedEvent event) {
			if (treeViewer.getTree().isDisposed()) {
				return ;
			}
			//取得选中对象
            IStructuredSelection selection =
                (IStructuredSelection) event.getSelection();
            if(selection != null){
                // Only the first selected element is used, and elements must be TreeNode instances
                // or the cast fails. An empty selection gives null, so clearing the selection
                // leaves the property unchanged.
                TreeNode node = (TreeNode)selection.getFirstElement();
                if(node!= null && StringUtils.hasText(topropertyName)){
                    invokeSetter(topropertyName,node.getData());
                }
            }

		}
	};
	
	public Object getWidget() {
		return this.treeViewer;
	}
}
