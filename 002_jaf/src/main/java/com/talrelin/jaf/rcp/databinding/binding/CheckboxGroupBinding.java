/*
 * Creates one SWT check button inside a CheckboxGroup for each Mapper in the given list, using the
 * display value as label and tooltip and storing the underlying value as widget data. Both
 * synchronization directions throw UnsupportedOperationException, so the binding only creates the
 * buttons.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.checkboxgroup.CheckboxGroup;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

public class CheckboxGroupBinding extends AbstractBinding {

	protected final CheckboxGroup group;

	/**
	 * Mapper entries; buttons are created in the same order as this list.
	 */
	private List mapper;

	public CheckboxGroupBinding(IModelHolder modelHolder, CheckboxGroup group,
			String propertyName, List mapper) {
		this.group = group;
		this.modelHolder = modelHolder;
		this.propertyName = propertyName;
		this.mapper = mapper;
		this.propertyType = derivePropertyType();
		buildUI();
	}

	private void buildUI() {

		for (int i = 0; i < mapper.size(); i++) {
			Mapper m = (Mapper) mapper.get(i);
			Button checkbox = new Button(group, SWT.CHECK);
			checkbox.setText(m.getDisplayValue().toString());
			checkbox.setToolTipText(m.getDisplayValue().toString());
			// Keeps the underlying value on the button, so the button can be traced back to its
			// code value.
			checkbox.setData(m.getUnderlyValue());
		}
	}

	public Object getWidget() {
		return this.group;
	}

	public void synchronizedModelToTarget() {
		throw new UnsupportedOperationException();
	}

	public void synchronizedTargetToModel() {
		throw new UnsupportedOperationException();
	}
}
