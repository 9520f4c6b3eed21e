/*
 * Binds a button's selection state two ways to a Boolean model property. A selection listener
 * pushes every change to the model, and synchronizedModelToTarget copies the property back onto
 * the button.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class RadioButtonStatusBinding extends AbstractBinding {

	protected final Button button;
	
	public RadioButtonStatusBinding(IModelHolder modelHolder, Button button,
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

			// Fires on deselection too, so the property is set to false as well as true.
			public void widgetSelected(SelectionEvent event) {
				RadioButtonStatusBinding.this.synchronizedTargetToModel();				
			}
			
		});
	}
	
	public void synchronizedModelToTarget() {
		if (button.isDisposed()) {
			return;
		}
		// The property must hold a Boolean, or the cast throws ClassCastException. A null value
		// leaves the current selection as it is.
		Boolean modelValue = (Boolean) invokeGetter(this.propertyName);
		if (modelValue == null)
			return;
		button.setSelection(modelValue.booleanValue());
	}

	public void synchronizedTargetToModel() {
		if (button.isDisposed()) {
			return;
		}

		boolean selected = button.getSelection();
		invokeSetter(this.propertyName, Boolean.valueOf(selected));
	}
	
	public Object getWidget() {
		return button;
	}
}
