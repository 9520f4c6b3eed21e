/*
 * An editor input that stands for one EditorDefine. equals and hashCode use only editorId, so two
 * inputs with the same id count as the same editor whatever their name, login info or checker. It
 * reports that it does not exist, has no image, no persistable element and no adapter, and returns
 * an empty tooltip.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IPermissionChecker;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 *     此输入类与编辑器配置文件中的EditorDefine相对应，作为其唯一识别标识
 */
public class DefaultEditorInput implements IEditorInput {
	
    /**EditorDefine的名字*/
	private final String editorId;
	private String name = "";
	private ILoginInfo loginInfo;
	private IPermissionChecker checker;

	public DefaultEditorInput(String editroId) {
		this.editorId = editroId;
		
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getEditorId() {
		return editorId;
	}

	public String getName() {
		return name;
	}
	/**
	 * Returns the name just set.
	 */
	public String setName(String name) {
		this.name=name;
		return name;
	}
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * A null editorId would make this and hashCode throw NullPointerException.
	 */
	public boolean equals(Object o){
        if(o == null || !(o instanceof DefaultEditorInput)){
        	return false;
        }
        
        return ((DefaultEditorInput)o).editorId.equals(this.editorId);
	}
	
	public int hashCode(){
		return this.editorId.hashCode();
	}

	public ILoginInfo getLoginInfo() {
		return this.loginInfo;
	}

	public void setLoginInfo(ILoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public IPermissionChecker getChecker() {
		return checker;
	}

	public void setChecker(IPermissionChecker checker) {
		this.checker = checker;
	}
}
