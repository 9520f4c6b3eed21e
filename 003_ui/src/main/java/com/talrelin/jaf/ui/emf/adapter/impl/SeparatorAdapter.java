/*
 * Produces a SeparatorMetaData with a fixed type string for any input; the model object itself is
 * never read.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.metadata.SeparatorMetaData;

import org.eclipse.emf.ecore.EObject;

public class SeparatorAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eObject) {

		SeparatorMetaData separatorMetaData = new SeparatorMetaData();
		separatorMetaData.type = "sepatator";
		return separatorMetaData;
	}

}
