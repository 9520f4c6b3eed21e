/*
 * Subclasses PagingBinding and overrides the four page-navigation methods, each only delegating to
 * the superclass, so paging behaves as inherited. The constructor passes the model holder, paging
 * table composite and property name straight through.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.table.PagingBinding;
import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

/**
 * 覆写openFirstPage等函数。
 */
public class PagingTableBinding extends PagingBinding {

	@Override
	public void openFirstPage() {
		super.openFirstPage();
	}

	@Override
	public void openLastPage() {
		super.openLastPage();
	}

	@Override
	public void openNextPage() {
		super.openNextPage();
	}

	@Override
	public void openPrevPage() {
		super.openPrevPage();
	}

	public PagingTableBinding(IModelHolder modelHodler,
			PagingTableComposite ptc, String propertyName) throws Exception {
		super(modelHodler, ptc, propertyName);
	}

}
