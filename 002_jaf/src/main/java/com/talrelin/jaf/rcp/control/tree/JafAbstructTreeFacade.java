/*
 * Acts as both the content provider and the label provider for a TreeViewer whose elements are
 * TreeNode objects. The constructor loads the folder and leaf images, registers this instance with
 * the viewer, and attaches an expand/collapse listener to the underlying Tree. Top-level elements
 * come from a TreeNode array or a List input, children come from each node's child list, and
 * labels come from the node name. getImage picks the initial icon from whether a node has
 * children, while the tree listener later swaps folder images on the live items as they open or
 * close.
 */
package com.talrelin.jaf.rcp.control.tree;

import com.talrelin.jaf.rcp.util.SimpleImageUtil;

import java.util.List;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * jaf树组件显示适配器.
 * 
 */
public abstract class JafAbstructTreeFacade extends LabelProvider implements ITreeContentProvider,IColorProvider, IFontProvider {

	/** 树组件. */
	protected TreeViewer treeViewer;
	/** 父节点显示的图片. */
	protected Image folderIcon;
	/** 叶子节点显示的图片. */
	protected Image leafIcon;

	/**
	 * 构造函数
	 * 
	 * @param treeViewer 树组件
	 */
	public JafAbstructTreeFacade(TreeViewer treeViewer) {
		// Both images are looked up by name once, at construction. The setters can replace them
		// later, but the expand/collapse listener always fetches its images by name.
		this.folderIcon = SimpleImageUtil.getImage("yellow-folder-closed");
		this.leafIcon = SimpleImageUtil.getImage("leaf");
		
		this.treeViewer = treeViewer;
		// Registering this instance as both providers means the viewer calls getElements,
		// getChildren, hasChildren, getText and getImage on this object.
		treeViewer.setContentProvider(this);
		treeViewer.setLabelProvider(this);
		// Runs once per construction, so each instance adds exactly one listener to the Tree.
		// Calling the method again adds another listener.
		this.expandAndCollapseImage();
	}

	/** {@inheritDoc} */
	public Object[] getElements(Object inputElement) {
		// A TreeNode array is returned as it is and a List is copied to an array. Any other input,
		// including null, gives an empty tree.
		if (inputElement instanceof TreeNode[]) {
			return (TreeNode[]) inputElement;
		} else if (inputElement instanceof List<?>) {
			List<?> input = (List<?>) inputElement;
			return input.toArray();
		}
		return new Object[0];
	}

	/** {@inheritDoc} */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof TreeNode) {
			
			// A null child list is treated the same as an empty one.
			if(((TreeNode)parentElement).getChildren() != null)
			{
				return ((TreeNode)parentElement).getChildren().toArray();
			}else {
				return new Object[0]; 
		    }
	
		} else
		{
			return new Object[0];
		}
	}

	/** {@inheritDoc} */
	public Object getParent(Object element) {
		// Always null, so the viewer cannot walk from an element up to its parent.
		return null;
	}

	/** {@inheritDoc} */
	public boolean hasChildren(Object element) {
		// True only for a TreeNode with a non-empty child list. The viewer uses this to decide
		// whether to show an expand control.
		if (element instanceof TreeNode) {
			List<?> list = ((TreeNode) element).getChildren();
			if (list != null && !list.isEmpty()) {
				return true;
			}else
			{
				return false;
			}
				
		}
		else
		{
			return false;
		}
	}

	/** {@inheritDoc} */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/** {@inheritDoc} */
	public String getText(Object element) {
		if (element instanceof TreeNode) {
			return ((TreeNode) element).getName();
		}
		return "";
	}

	/** {@inheritDoc} */
	public Image getImage(Object element) {
		// The element must be a TreeNode, because the cast is unchecked. A null or empty child
		// list gives the leaf icon, and any other list gives the folder icon.
		List<?> children = ((TreeNode) element).getChildren();
		if (children == null || children.size() == 0) {//没有子节点
			return this.getLeafIcon();
		}else
		{
			if (((TreeNode) element).getChildren().size() != 0) {	
				return this.getFolderIcon();
			}
			else
			{
				return this.getFolderIcon();
			}
		}
	}

	/** 添加树鼠标事件. */
	public void mouseClick() {

	}
	/** 判断树形组件顶层节点是否有展开的 true:有展开.  false:全部收起. */
	public boolean expandOrCollpase()
	{
		// Only top-level items are inspected, so an expanded node under a collapsed root is not
		// counted.
		Tree tree = this.treeViewer.getTree();
		TreeItem[] items = tree.getItems();
		for(int i = 0;i < items.length;i++)
		{
			if( items[i].getExpanded() ==true)
			{
				return true;
			}
		}
		return false;
	}
	public void expandAndCollapseImage(){
		Tree tree = this.treeViewer.getTree();
		  tree.addTreeListener(new TreeListener(){
		        // Overrides the image set by getImage on the live item and ignores the folderIcon
		        // field.
		        public void treeCollapsed(TreeEvent e){
		            TreeItem item = (TreeItem)e.item;         
		                item.setImage(SimpleImageUtil.getImage("yellow-folder-closed")); 
		        }
		        public void treeExpanded(TreeEvent e){
		        	TreeItem item = (TreeItem)e.item;
		            item.setImage(SimpleImageUtil.getImage("yellow-folder-open"));
		        }
		    });
	}
	// -----------------------------------get and set--------------------------------------------------//
	/** @return 树组件 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/** @param treeViewer 树组件 */
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/** @return 父节点显示的图片 */
	public Image getFolderIcon() {
		return folderIcon;
	}

	/** @param folderIcon 父节点显示的图片 */
	public void setFolderIcon(Image folderIcon) {
		this.folderIcon = folderIcon;
	}

	/** @return 叶子节点显示的图片 */
	public Image getLeafIcon() {
		return leafIcon;
	}

	/** @param leafIcon 叶子节点显示的图片 */
	public void setLeafIcon(Image leafIcon) {
		this.leafIcon = leafIcon;
	}
	



}
