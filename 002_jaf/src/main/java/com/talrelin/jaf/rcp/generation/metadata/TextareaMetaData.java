/*
 * Builds a wrapping, vertically scrolling, bordered multi-line text with a label, laid out like
 * the other field metadata but returning the text control itself. create sizes the inner composite
 * from innercompositewidth and innercompositeheight and widens it for two-column spans.
 * setupInputBonds then works out the text height from the composite height and places the text to
 * the right of the label. Binding goes through the binding context, using bindpattern when it has
 * text.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

public class TextareaMetaData extends ControlMetaData {

	public TextareaMetaData() {
		super("textarea", "", 1, 1);
		this.width = 180;
		this.height = 35;
	}
	
	public TextareaMetaData(int x, int y, int width, int height) {
		super("textarea", x, y, width, height, "");
	}
	
	public TextareaMetaData(int horizontalSpan, int verticalSpan) {
		super("textarea", "", horizontalSpan, verticalSpan);
		this.width = 180;
		this.height = 35;
	}

	/**
	 * @see com.talrelin.jaf.rcp.generation.metadata.ControlMetaData#create(org.eclipse.swt.widgets.Composite)
	 */
	public Control create(Composite parent) {
		Composite innerComposite = new Composite(parent, SWT.NULL);
		GridData gridData = new GridData();
		// These hints size the inner composite; the text itself is sized later by setupInputBonds.
		gridData.horizontalSpan = horizontalSpan;
		gridData.verticalSpan = verticalSpan;
		gridData.widthHint = innercompositewidth;
		gridData.heightHint = innercompositeheight;

		innerComposite.setLayoutData(gridData);
		innerComposite.setLayout(null);

		// Widen the composite when it spans two columns
		if (horizontalSpan == 2) {
		    ((GridData)innerComposite.getLayoutData()).widthHint = innercompositewidth * horizontalSpan + 3;
		    // Two columns give a hint of twice the column width plus 3, e.g. 200 becomes 403, and
		    // the text width grows by one column.
		    this.width = innercompositewidth + width;
		}

	
		CLabel clabel = super.createDefaultCLabel(innerComposite);
		
		int style = SWT.WRAP | SWT.V_SCROLL | SWT.BORDER;
		Text text = new Text(innerComposite, this.cmd.alignment | style);
		text.setEditable(editable);
		text.setEnabled(enable);
		setupInputBonds(clabel, text);
		
		// Only a null binding is skipped here, so an empty binding string is still passed on.
		if (getBindingContext() != null && binding != null){
			if (!StringUtils.hasText(bindpattern))
				getBindingContext().bindText(text, binding);
			else
				getBindingContext().bindText(text, binding, bindpattern);			
		}
		setData(text,this);
		process(parent, text);
		return text;
	}
	
	private void setupInputBonds(CLabel leftcontrol, Text text){
		// Overwrites the constructor's default height, e.g. innercompositeheight 60 gives a text
		// 54 high, so the text fits inside the composite.
		this.height = this.innercompositeheight - 6;
		text.setSize(width, height);
		text.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + labelrightspace, 
				super.getheight((GridData)text.getParent().getLayoutData(),text.getSize().y));
	}
	
}
