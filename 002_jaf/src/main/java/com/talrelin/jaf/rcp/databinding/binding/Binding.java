/*
 * Contract for two-way syncing between a widget and a model property inside a DataBindingContext.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;

public interface Binding {

	public void synchronizedTargetToModel();
	
	public void synchronizedModelToTarget();	
	
	public DataBindingContext getContext();
	
	public void setContext(DataBindingContext context);
	
	public Object getWidget();
}
