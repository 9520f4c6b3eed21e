/*
 * Extends the tree2 tree with checkboxes and three triggers. The triggers are method expressions
 * called with the current node id when a folder is expanded or collapsed, or when a document or
 * folder is clicked. Checked nodes are kept in checkMap keyed by node id. Checking or unchecking a
 * node applies the same change to its descendants, whose ids are the parent id, a colon and the
 * child position. saveState and restoreState carry the triggers, the checkbox flag, isChecked and
 * checkMap across requests.
 */
package com.talrelin.jaf.webx.component.tree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;

public class HtmlTree extends org.apache.myfaces.custom.tree2.HtmlTree implements
		Serializable {
	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_RENDERER_TYPE = "com.talrelin.jaf.webx.component.tree.HtmlTree";

	private static final String COMPONENT_FAMILY = "jaf.tree";

	// trigger for node
	private String _nodeTrigger;

	// trigger for document
	private String _documentTrigger;

	// trigger for folder
	private String _folderTrigger;

	/**
	 * Null until set, so isShowCheckbox can tell an unset flag from false and fall back to the
	 * binding.
	 */
	private Boolean _showCheckbox;
    
    //判断是否选中
    private String isChecked;
    //判断model state中check的值
    private HashMap checkMap;

	public HtmlTree() {

		setRendererType(DEFAULT_RENDERER_TYPE);
		_showCheckbox=null;
		isChecked="0";//默认时不选中
		checkMap=new HashMap();
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void setShowCheckbox(boolean showCheckbox) {
		_showCheckbox = showCheckbox;
	}

	/**
	 * A local value wins. Otherwise a missing binding or a null bound value counts as true, so
	 * checkboxes show unless turned off.
	 */
	public boolean isShowCheckbox() {
		if (_showCheckbox!=null) {
			return (boolean) _showCheckbox;
		}
		ValueBinding vb = getValueBinding("showCheckbox");
		Boolean v = (vb != null) ? (Boolean) vb.getValue(getFacesContext())
				: null;
		return  v==null || v;
	}

	/**
	 * Each trigger getter prefers the value from its setter, which restoreState also uses.
	 * Otherwise it evaluates the same-named binding, and returns null when there is none.
	 */
	public String getNodeTrigger() {
		if (_nodeTrigger != null) {
			return _nodeTrigger;
		}
		ValueBinding vb = getValueBinding("nodeTrigger");
		if (vb == null)
			return null;
		return (String) vb.getValue(getFacesContext());
	}

	public String getDocumentTrigger() {
		if (_documentTrigger != null) {
			return _documentTrigger;
		}
		ValueBinding vb = getValueBinding("documentTrigger");
		if (vb == null)
			return null;
		return (String) vb.getValue(getFacesContext());
	}

	public String getFolderTrigger() {
		if (_folderTrigger != null) {
			return _folderTrigger;
		}
		ValueBinding vb = getValueBinding("folderTrigger");
		if (vb == null)
			return null;
		return (String) vb.getValue(getFacesContext());
	}

	public void setNodeTrigger(String trigger) {
		_nodeTrigger = trigger;
	}

	public void setDocumentTrigger(String doc) {
		_documentTrigger = doc;
	}

	public void setFolderTrigger(String folder) {
		_folderTrigger = folder;
	}

	/**
	 * restoreState reads the seven slots back by index, so both methods must keep the same order
	 * and length.
	 */
	public Object saveState(FacesContext context) {
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = _nodeTrigger;
		values[2] = _documentTrigger;
		values[3] = _folderTrigger;
		values[4] = _showCheckbox;
		values[5] = isChecked;
		values[6] = checkMap;

		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		setNodeTrigger((String) values[1]);
		setDocumentTrigger((String) values[2]);
		setFolderTrigger((String) values[3]);
		_showCheckbox = (Boolean) values[4];
		setIsChecked((String) values[5]);
		setCheckMap((HashMap) values[6]);
		
	}

	/**
	 * The node trigger is called only for a non-leaf node whose trigger starts with #, as a method
	 * with one String parameter that receives the node id. An EvaluationException is printed and
	 * swallowed, and the expansion state is toggled in every case.
	 */
	public void toggleExpanded() {
		// invoke action for node trigger

		if (!getDataModel().getNodeById(getNodeId()).isLeaf()) {
			String bindingString = getNodeTrigger();
			if (bindingString != null && bindingString.startsWith(prefix)) {
				
				MethodBinding actionBinding = FacesContext
						.getCurrentInstance().getApplication()
						.createMethodBinding(bindingString,
								new Class[] {classForName("java.lang.String")});
				try {
					actionBinding.invoke(FacesContext.getCurrentInstance(),
							new Object[] { getNodeId() + "" });
				} catch (EvaluationException e) {
					e.printStackTrace();
				}
			}
		}

		getDataModel().getTreeState().toggleExpanded(getNodeId());
	}

	/**
	 * Calls the document trigger with the node id in the same way. The event is not read, and
	 * nothing happens when the trigger is missing or lacks the # prefix.
	 */
	public void clickDocument(ActionEvent event) {
		String bindingString = getDocumentTrigger();
		if (bindingString != null && bindingString.startsWith(prefix)) {
			
			MethodBinding actionBinding = FacesContext.getCurrentInstance()
					.getApplication().createMethodBinding(bindingString,
							new Class[] { classForName("java.lang.String") });
			try {
				actionBinding.invoke(FacesContext.getCurrentInstance(),
						new Object[] { getNodeId() + "" });
			} catch (EvaluationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as clickDocument, but with the folder trigger.
	 */
	public void clickFolder(ActionEvent event) {
		String bindingString = getFolderTrigger();
		if (bindingString != null && bindingString.startsWith(prefix)) {
			
			MethodBinding actionBinding = FacesContext.getCurrentInstance()
					.getApplication().createMethodBinding(bindingString,
							new Class[] { classForName("java.lang.String") });
			try {
				actionBinding.invoke(FacesContext.getCurrentInstance(),
						new Object[] { getNodeId() + "" });
			} catch (EvaluationException e) {
				e.printStackTrace();
			}
		}
	}
	public void setIsChecked(String checked){
		this.isChecked=checked;
	}
	/**
	 * True when the current node id has an entry in checkMap, whatever value is stored.
	 */
	public boolean isCheckvalue(){		
		TreeNode node= getDataModel().getNodeById(getNodeId());
		Object o=checkMap.get(getNodeId());
		if(o!=null)	return true;
		return false;
	}
    /**
     * Toggles the current node. An unchecked node is put into checkMap with its descendants, and a
     * checked one is removed with them. A node id not found in the model leaves the map unchanged.
     */
    public void checkNode(){
    	
        TreeNode node= getDataModel().getNodeById(getNodeId());
	    if(node!=null){
    	    String key=node.getIdentifier();
    	    Object o=checkMap.get(getNodeId());
    	    if(o==null){//当前节点未被选中，则加进map中
    	    	
    	    	 checkMap.put(getNodeId(),getNode());
    	    	 TreeNode cnode=getNode();	
    	    	 if(node.getChildCount()!=0){//判断当前节点有无子节点
	    	    	 keepPut(getNodeId(),cnode,checkMap);
    	    	 }
    	    	 
	    	}else{//当前节点被选中，则直接从map中去掉
    	    	
    	    	checkMap.remove(getNodeId());
    	    	TreeNode cnode=getNode();     	    	
    	    	if(node.getChildCount()!=0){//判断当前节点有无子节点
	    	    	keepRemove(getNodeId(),cnode,checkMap);
    	    	}
    	    }  
    	    
    	    
	    }
	    
	}
	/**
	 * Walks the children in list order, numbering them from 0. For node 0:1 with two children it
	 * adds 0:1:0 and 0:1:1, then recurses into any child that has children, giving ids such as
	 * 0:1:0:0. Each stored value is looked up in the model by the built id.
	 */
	private void keepPut(String nodeid,TreeNode node,HashMap map){//保持父节点与下级节点一致
		
		List list=node.getChildren();
		Iterator its=list.iterator();
		TreeModel model=this.getDataModel();
		int i=0;
		while(its.hasNext()){//当TreeNode有子节点时则将子节点都全put进map中
			TreeNode tmpnode=(TreeNode)its.next();

			String newnodeid=(nodeid+':')+i;
			map.put(newnodeid,model.getNodeById(newnodeid));
			if(tmpnode.getChildCount()!=0){
				keepPut(newnodeid,tmpnode,checkMap);
			}
			i++;
		}
		
	}
	
	/**
	 * Removes the descendant ids, built the same way as in keepPut, without consulting the model.
	 */
	private void keepRemove(String nodeid,TreeNode node,HashMap map){//保持父节点与下级节点一致
		
		List list=node.getChildren();
		Iterator its=list.iterator();
		int i=0;
		while(its.hasNext()){//当TreeNode有子节点时则将子节点都全从map中remove
			TreeNode tmpnode=(TreeNode)its.next();
            String newnodeid=(nodeid+':')+i;
            map.remove(newnodeid);
			if(tmpnode.getChildCount()!=0){
				keepRemove(newnodeid,tmpnode,checkMap);
			}
			i++;
		}
		
	}

	public HashMap getCheckMap() {
		return checkMap;
	}

	public void setCheckMap(HashMap checkMap) {
		this.checkMap = checkMap;
	}

	/**
	 * Only trigger strings starting with this prefix are turned into method bindings.
	 */
	private String prefix = "#";


/**
 * Wraps ClassNotFoundException in NoClassDefFoundError; here it loads java.lang.String for the
 * trigger parameter type.
 */
static  Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		
		throw new NoClassDefFoundError(e.getMessage());
	}
}

	
}
