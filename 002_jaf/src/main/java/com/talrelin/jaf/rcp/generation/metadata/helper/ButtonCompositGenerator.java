/*
 * Builds an SWT composite that lays out a row of controls from CompositeMetaData.
 * createButtonComposite chooses the frame: either a bordered composite used directly, or a
 * borderless one holding a separator line above an inner composite. Either way,
 * createButtonCompositeGUI sets a RowLayout through setupButtonCompositeLayout and then asks each
 * ControlMetaData to create itself in that composite, in list order.
 */
package com.talrelin.jaf.rcp.generation.metadata.helper;

import com.talrelin.jaf.rcp.generation.metadata.ButtonMetaData;
import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ButtonCompositGenerator {
	protected ButtonCompositGenerator() {
	}

	public static Composite createButtonComposite(Composite parent, CompositeMetaData define) {
		Composite composite;
		if (define.border) {
			composite = new Composite(parent, SWT.BORDER);
			createButtonCompositeGUI(composite, define);
		} else {
			composite = new Composite(parent, SWT.NONE);

			// FillLayout makes the grid composite fill the outer one, and its default
			// single-column grid stacks the separator above the button row with no margins.
			composite.setLayout(new FillLayout());
			Composite gridComposite = new Composite(composite, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 0;
			gridComposite.setLayout(gridLayout);

			Label l = new Label(gridComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
			l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

			createButtonCompositeGUI(new Composite(gridComposite, SWT.NONE), define);
		}
		return composite;
	}

	private static void createButtonCompositeGUI(Composite composite, CompositeMetaData define) {
		setupButtonCompositeLayout(composite, define);

		List widgets = define.getControlMetaDatas();
		for (int i = 0; i < widgets.size(); i++) {
			ControlMetaData wmd = (ControlMetaData) widgets.get(i);
			wmd.create(composite);
		}
	}

	private static void setupButtonCompositeLayout(Composite composite, CompositeMetaData define) {
		RowLayout rowLayout = new RowLayout();
		rowLayout.pack = define.rowPack;
		rowLayout.wrap = define.rowWrap;
		rowLayout.spacing = define.rowSpacing;
		int size = define.getControlMetaDatas().size();
		// An empty list keeps RowLayout's default margins instead of rowMarginLeft and
		// rowMarginTop.
		if(size!=0){
			// centre the button row when the composite is larger than the buttons
			int buttonWidth = ( (ButtonMetaData) define.getControlMetaDatas().get(0) ).buttonWidthHint;
			int buttonHeight = ( (ButtonMetaData) define.getControlMetaDatas().get(0) ).buttonHeightHint;
			// The total row width assumes every control is as wide as the first: a width hint of
			// 80, three controls and spacing 5 give 80*3+5*2 = 250, so a width of 400 puts
			// marginLeft at 75.
			int buttonwidth = buttonWidth*size + rowLayout.spacing*(size-1);
			// A width of 0, or one too small to fit the row, falls back to rowMarginLeft; height
			// is handled the same way below.
			if(define.width!=0&&define.width>buttonwidth){
				rowLayout.marginLeft = (define.width-buttonwidth)/2;
			}else{
				rowLayout.marginLeft = define.rowMarginLeft;
			}
			if(define.height!=0&&define.height>buttonHeight){
				rowLayout.marginTop = (define.height-buttonHeight)/2;
			}else{
				rowLayout.marginTop = define.rowMarginTop;
			}
		}
		composite.setLayout(rowLayout);
	}
}
