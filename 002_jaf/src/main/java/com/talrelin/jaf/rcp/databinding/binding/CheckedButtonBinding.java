/*
 * Two-way binding between a Boolean model property and a button's selection state, using the
 * button field provided by ButtonStatusBinding.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;

import org.eclipse.swt.widgets.Button;

/**
 * 提供Button与布尔值之间的转换，Control的selection value来转换
 * 
 */
public class CheckedButtonBinding extends ButtonStatusBinding {

    public CheckedButtonBinding(IModelHolder modelHolder, Button button,
            String propertyName) {
        super(modelHolder, button, propertyName);
    }

    public void synchronizedModelToTarget() {
        if (button.isDisposed()) {
            return;
        }
        Boolean modelValue = (Boolean)invokeGetter(propertyName);
        // A null model value leaves the button's current selection untouched instead of clearing
        // it.
        if (modelValue == null) {
            return;
        }
        button.setSelection(modelValue.booleanValue());
    }

    public void synchronizedTargetToModel() {
        if (button.isDisposed()) {
            return;
        }
        boolean selected = button.getSelection();
        // The primitive is boxed to Boolean, so the model always receives true or false, never
        // null.
        invokeSetter(propertyName, selected);
    }
}
