/*
 * Builds the order editor's SWT content: a two-column grid holding an order-number label beside a
 * bordered text field, both owned by this composite.
 */
package com.talrelin.jaf.example.desktop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 订单编辑器的界面（CompositeDefine的className）
 */
public class OrderComposite extends Composite {

	public OrderComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		new Label(this, SWT.NONE).setText("订单号");
		new Text(this, SWT.BORDER);
	}
}
