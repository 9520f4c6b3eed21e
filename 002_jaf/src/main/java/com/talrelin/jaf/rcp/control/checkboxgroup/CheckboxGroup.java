/*
 * Composite with a horizontal RowLayout, so checkboxes later created as its children are placed in
 * one row in creation order.
 */
package com.talrelin.jaf.rcp.control.checkboxgroup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 一组复选框的容器，复选框由 CheckboxGroupBinding 按 mapper 逐个加入，横向排列。
 */
public class CheckboxGroup extends Composite {

	public CheckboxGroup(Composite parent, int style) {
		super(parent, style);
		setLayout(new RowLayout(SWT.HORIZONTAL));
	}
}
