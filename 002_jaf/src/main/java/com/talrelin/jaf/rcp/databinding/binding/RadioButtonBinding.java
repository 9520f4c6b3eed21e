/*
 * Binds one radio button to a model property by writing the button's "button_value" data into the
 * property when the button becomes selected. Model-to-target sync is empty, so the model never
 * sets the button's selection.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class RadioButtonBinding extends AbstractBinding {

	protected final Button button;
	
	public RadioButtonBinding(IModelHolder modelHolder, Button button,
			String propertyName) {
		this.modelHolder = modelHolder;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		this.button = button;
		this.metadata = (ControlMetaData)button.getData("META_DATA_KEY");
		hookSynchronizedListener();
	}

	private void hookSynchronizedListener() {
		this.button.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// SWT also sends a selection event to the radio button that loses selection. The check
			// in synchronizedTargetToModel lets only the newly selected button write.
			public void widgetSelected(SelectionEvent event) {
				RadioButtonBinding.this.synchronizedTargetToModel();				
			}
			
		});
	}
	
	public void synchronizedModelToTarget() {
	}

	public void synchronizedTargetToModel() {
		if (button.isDisposed()) {
			return;
		}
		boolean selected = button.getSelection();
		if (selected) {
			Object underlyVaule = button.getData("button_value");
			// A button without "button_value" data leaves the property unchanged.
			if (underlyVaule != null)
				invokeSetter(this.propertyName, underlyVaule);
		}
	}
	
	public Object getWidget() {
		return button;
	}
}
