/*
 * Creates a widget by reusing a composite definition registered under referId in
 * CompositeMetaDataContext, instead of describing controls itself. create looks up that definition
 * and builds it under the parent. It then gives the result absolute bounds when the owning
 * composite has no layout, or applies layout data otherwise.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ReferenceMetaData extends ControlMetaData {
	
	public String referId;   //被引用的composite 的id号码

	public ReferenceMetaData(){
	}
	
	public ReferenceMetaData(CompositeMetaData cmd, String referId, int horizontalSpan, int verticalSpan) {
		super("reference", horizontalSpan, verticalSpan);
		this.referId = referId;
		this.cmd = cmd;
	}
	
	/**
	 * @see com.talrelin.jaf.rcp.generation.metadata.ControlMetaData#create(org.eclipse.swt.widgets.Composite)
	 */
	public Control create(Composite parent) {
		
		CompositeMetaData compMeta = CompositeMetaDataContext.getInstance().get(referId);
		
		Composite subcomposite = compMeta.create(parent);
		
		if (cmd.layout == null) {
			subcomposite.setBounds(x, y, width, height);
		}
		else {
			setupLayoutData(subcomposite);
		}
		
		return subcomposite;
	}
	
}
