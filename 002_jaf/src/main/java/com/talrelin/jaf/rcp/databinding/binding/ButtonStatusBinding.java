/*
 * One-way binding from a Boolean model property to a button's enabled state.
 * synchronizedModelToTarget reads the property and enables or disables the button. It does nothing
 * when the button is disposed, the property name is blank, or the value is null.
 * synchronizedTargetToModel is empty, so the button never writes back.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Button;
import org.springframework.util.StringUtils;

public class ButtonStatusBinding extends AbstractBinding {

	/**
	 * button
	 */
	protected final Button button;
		
	public ButtonStatusBinding(IModelHolder modelHolder,
            				   Button button,
            				   String propertyName) {
		
        this.modelHolder = modelHolder;		
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		this.button = button;
		this.metadata = (ControlMetaData) button.getData("META_DATA_KEY");
		hookSynchronizedListener();		
	}
	
	private void hookSynchronizedListener() {
		// The shared synchronizedListener is attached as a focus listener, so focus events on the
		// button lead into it.
		button.addFocusListener(synchronizedListener);
	}
	
	public void synchronizedModelToTarget() {
		if(button.isDisposed()) return;
		if(StringUtils.hasText(propertyName)) {	
		   Boolean modelValue = (Boolean)invokeGetter(propertyName);
		   if(modelValue != null) {
			  button.setEnabled(modelValue.booleanValue());
		   }
		}	
	}

	public void synchronizedTargetToModel() {
	}

	public Object getWidget() {
		return button;
	}
}
