/*
 * Binds a group of check box buttons to one List property of the model by creating one
 * CheckBoxButtonBinding per non-null button. Every child binding gets the same valueList instance,
 * so they all work on one shared list. Both synchronisation methods of this class do nothing; any
 * syncing happens in the child bindings.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;

/**
 * 连接多个复选框到Model中属性，Model中该属性的类型必须为List
 *
 */
public class CheckBoxButtonListBinding extends AbstractBinding{
	
	protected List buttonList;
	
	/**
	 * One list instance, created once and handed to every child binding.
	 */
	protected java.util.List valueList=new java.util.ArrayList();
	
	private List bindingList=new ArrayList();
	
	protected Button button;
	
	/**
	 * 将多个复选框连接到Model中属性，每个复选框建立一个绑定
	 * @param modelHolder
	 * @param buttonList
	 * @param propertyName Model中属性，其类型必须为List
	 */
	public CheckBoxButtonListBinding(IModelHolder modelHolder,java.util.List buttonList,String propertyName){
		this.modelHolder=modelHolder;
		this.propertyName=propertyName;
		// modelHolder and propertyName are assigned first because derivePropertyType takes no
		// arguments and so can only read them from fields.
		this.propertyType=derivePropertyType();
		this.buttonList=buttonList;
		this.addBindingForEveryButton();
	}
	
	private void addBindingForEveryButton(){
		Button tempButton;
		CheckBoxButtonBinding binding;
		for(int i=0;i<this.buttonList.size();i++){
			tempButton=(Button)buttonList.get(i);
			// Null entries are skipped, so bindingList can be shorter than buttonList; three
			// buttons with one null give two bindings.
			if(tempButton==null)continue;
			binding=new CheckBoxButtonBinding(this.modelHolder,tempButton,this.propertyName,this.valueList);
			this.bindingList.add(binding);
		}
	}
	
	public Object getWidget() {
		return this.buttonList;
	}

	public void synchronizedModelToTarget() {
	}

	public void synchronizedTargetToModel() {
	}

	public List getBindingList() {
		return this.bindingList;
	}

	public void setBindingList(List bindingList) {
		this.bindingList = bindingList;
	}

}
