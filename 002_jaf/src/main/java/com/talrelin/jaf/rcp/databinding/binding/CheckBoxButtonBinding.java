/*
 * Binds one checkbox to a model property that holds a list of selected values. Each toggle copies
 * the model's current list into vauleList, adds or removes the button's "button_value" data, and
 * sets the list back on the property. synchronizedModelToTarget is empty, so the check state is
 * never set from the model.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class CheckBoxButtonBinding extends AbstractBinding {

	/**
	 * button
	 */
	protected final Button button;
	

	/**
	 * Working list handed to the setter on every toggle; its contents are replaced by the model's
	 * list first.
	 */
	protected List vauleList;
		
	public CheckBoxButtonBinding(IModelHolder modelHolder,
            				   Button button,
            				   String propertyName,
            				   List vauleList) {
		
        this.modelHolder = modelHolder;		
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		this.vauleList = vauleList;
		this.button = button;
		this.metadata = (ControlMetaData) button.getData("META_DATA_KEY");
		hookSynchronizedListener();		
	}
	
	private void hookSynchronizedListener() {
		button.addSelectionListener(new SelectionListener() {			
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
			public void widgetSelected(SelectionEvent event) {
				synchronizedTargetToModel();
			}			
		});	
	}
	
	public void synchronizedModelToTarget() {		
	}

	/**
	 * vauleList must be non-null and mutable. It first takes the values the model's list holds, and
	 * the same instance is handed to the setter on every toggle.
	 */
	public void synchronizedTargetToModel() {
		    if(button.isDisposed()) return;
			Object modelList = invokeGetter(propertyName);
			// The copy is skipped when the model already holds this very instance, since clearing
			// it would empty the source of the copy.
			if(modelList instanceof List && modelList != vauleList) {
				vauleList.clear();
				vauleList.addAll((List) modelList);
			}
			boolean selected = button.getSelection();
			// For example, with the model list [A] and a button whose value is B, checking gives
			// [A, B] and unchecking later gives [A]. remove drops only the first equal entry.
			if(selected) {
				Object underlyVaule = button.getData("button_value");
				vauleList.add(underlyVaule);	
				invokeSetter(propertyName, vauleList);
			}
			if(!selected) {
				Object underlyVaule = button.getData("button_value");
				vauleList.remove(underlyVaule);	
				invokeSetter(propertyName, vauleList);
			
			}
			
	}

	public Object getWidget() {
		return button;
	}
}
