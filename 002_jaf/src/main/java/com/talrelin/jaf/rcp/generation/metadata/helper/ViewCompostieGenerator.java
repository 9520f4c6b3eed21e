/*
 * Builds a view as a one-column grid that stores the metadata's id under "jaf" and the metadata
 * itself under "META_DATA_KEY". The child composites are created only when the view lists exactly
 * two of them: the first goes in an area taking spare height and width, and the second goes below
 * it in an area taking width only. Any other count leaves the view empty.
 */
package com.talrelin.jaf.rcp.generation.metadata.helper;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ViewCompostieGenerator {
	protected ViewCompostieGenerator() {
	}

	public static Composite createView(Composite parent, CompositeMetaData define) {
		Composite viewComposite = new Composite(parent, SWT.NONE);
		viewComposite.setLayout(new GridLayout());
		viewComposite.setData("jaf", define.id);
		viewComposite.setData("META_DATA_KEY", define);
		
		List composites = define.getCompostieMetaDatas();
		define.setCompostieMetaDatas(composites);
		if (composites.size() == 2) {
			Composite contentComposite = new Composite(viewComposite, SWT.NONE);
			contentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			Composite controlComposite = new Composite(viewComposite, SWT.NONE);
			controlComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

			((CompositeMetaData) composites.get(0)).create(contentComposite);
			((CompositeMetaData) composites.get(1)).create(controlComposite);
		}
		return viewComposite;
	}
}
