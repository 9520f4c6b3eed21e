/*
 * Fills a ContainerMetaData with fixed layout defaults: a two-column scrolled composite without
 * border, with 10/5 margins, row layout offsets and -1 spacings. Any other object passes through
 * unchanged.
 */
package com.talrelin.jaf.ui.emf.defautvalue;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;

public class CompositelMetaDataDefaultValueProcessor implements
		IMetaDataDefaultValueProcessor {
	public void inject(Object metadata) {
		if (metadata instanceof ContainerMetaData) {
			ContainerMetaData control = (ContainerMetaData) metadata;
			// Every field below is overwritten, even one that already holds a value.
			control.alignment = "SWT.NONE";
			control.bindingdto = "";
			control.border = false;
			control.horizontalspacing = -1;
			control.marginheight = 10;
			control.marginwidth = 5;
			control.columnnum = 2;
			control.rowmarginleft = 90;
			control.rowmargintop = 10;
			control.rowpack = false;
			control.rowspacing = 20;
			control.rowwrap = false;
			control.scrolled = true;
			control.type = "composite";
			control.verticalspacing = -1;
			control.haslabel = 0;
		}
	}
}
