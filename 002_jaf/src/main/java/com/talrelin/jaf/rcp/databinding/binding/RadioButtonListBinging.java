/*
 * Treats a list of radio buttons as one choice by creating a RadioButtonBinding per non-null
 * button, all bound to the same property. Its own sync methods are empty; each child binding
 * writes to the model from its own selection listener.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;

public class RadioButtonListBinging extends AbstractBinding {
	
	
	
	protected List buttonList;
	protected Button button;
	
	private List bindingList = new ArrayList();

	public RadioButtonListBinging(IModelHolder modelHolder, List buttonList, String propertyName) {
		this.modelHolder = modelHolder;
		this.propertyName = propertyName;
		this.propertyType = this.derivePropertyType();
		this.buttonList = buttonList;
		addBindingForEveryButton();
	}
	
	/**
	 * Null entries are skipped, so bindingList can be shorter than buttonList, but the order is
	 * kept.
	 */
	private void addBindingForEveryButton() {
		for(int i=0;i<this.buttonList.size();i++)
		{
			Button button = (Button) buttonList.get(i);
			if(button!=null)
			{
				RadioButtonBinding binding = new RadioButtonBinding(this.modelHolder,button,this.propertyName);
				bindingList.add(binding);
			}	
		}		     
	} 

	public Object getWidget() {
		return buttonList;
	}

	public void synchronizedModelToTarget() {
	}

	public void synchronizedTargetToModel() {
	}

	public List getBindingList() {
		return bindingList;
	}

	/**
	 * Replacing the list does not remove listeners that earlier child bindings attached to their
	 * buttons.
	 */
	public void setBindingList(List bindingList) {
		this.bindingList = bindingList;
	}

}
