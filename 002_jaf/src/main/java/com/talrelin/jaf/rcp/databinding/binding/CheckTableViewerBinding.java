/*
 * Keeps the rows of a CheckboxTableViewer in step with a List property of the model. A check
 * listener adds or removes the row object in that list in place, without calling a setter.
 * synchronizedModelToTarget goes the other way and checks every row found in the list.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.springframework.util.StringUtils;

/**
 * CheckboxTableViewer中选择行的组件与模型属性连接，模型属性类型必须为List
 *
 */
public class CheckTableViewerBinding extends AbstractBinding {
	private CheckboxTableViewer tableViewer;
	private final ICheckStateListener listener=new ICheckStateListener(){

		public void checkStateChanged(CheckStateChangedEvent event) {
			if (tableViewer.getTable().isDisposed()){
				return;
			}
			Object selectDto=event.getElement();
			if (event.getChecked()==true){
				addListdata(selectDto);				
			}else{
				removeListdata(selectDto);				
			}
		}
		
	};
	
	public CheckTableViewerBinding(IModelHolder modelHolder,CheckboxTableViewer tableViewer,String propertyName){
		this.modelHolder= modelHolder;
		this.tableViewer=tableViewer;
		this.propertyName=propertyName;
		this.propertyType=derivePropertyType(); 
		// The listener is attached only when propertyName has text; with no name, findBindingList
		// returns null and nothing is wired.
		if (StringUtils.hasText(propertyName)){
			tableViewer.addCheckStateListener(this.listener);
		}
	}
	
	protected void addListdata(Object selectDto){
		List list=findBindingList();
		// The list returned by the getter is changed in place, so the model must hand out its live
		// list.
		list.add(selectDto);
	}
	
	protected void removeListdata(Object selectDto){
		List list=findBindingList();
		list.remove(selectDto);
	}
	
	protected List findBindingList(){
		if (!StringUtils.hasText(this.propertyName)){
			return null;
		}
		Object modelValue = invokeGetter(this.propertyName);
		// A null value or one that is not a List fails at once rather than being treated as empty.
		if (modelValue==null || !(modelValue instanceof List)){
			throw new RuntimeException(this.propertyName+" in model must be instanceof List.(As a property that binding of a checkboxtable.)");
		}
		List list=(List)modelValue;
		return list;
	}

	public Object getWidget() {
		return tableViewer;
	}

	public void synchronizedModelToTarget() {
		if (tableViewer.getTable().isDisposed()){
			return;
		}
		List list=findBindingList();
		if(list!=null){
			// Only rows contained in the list are checked; rows already checked but absent from it
			// are left as they are.
			this.tableViewer.setCheckedElements(list.toArray());
		}
	}

	public void synchronizedTargetToModel() {
	}
}
