/*
 * Builds a row of controls from a ContainerMetaData. With border set, this is a single bordered
 * composite that holds the controls. Otherwise a borderless outer composite wraps a grid column
 * with a horizontal separator line above the control row. Either way, the returned outer composite
 * carries the metadata id under "jaf" and the metadata itself under "META_DATA_KEY".
 */
package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ButtonCompositGenerator {
	/**
	 * The class has only static methods, and the protected constructor keeps outside code from
	 * instantiating it.
	 */
	protected ButtonCompositGenerator() {

	}

	public static Composite createButtonComposite(final Composite parent, final ContainerMetaData define,
			final DataBindingContext context) {
		Composite composite;
		if (define.border) {
			composite = new Composite(parent, SWT.BORDER);
			createButtonCompositeGUI(composite, define, context);
			composite.setData("jaf", define.id);
			composite.setData("META_DATA_KEY", define);
		} else {
			composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new FillLayout());
			Composite gridComposite = new Composite(composite, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			// Zero margins and spacing let the separator and the control row reach the edges of
			// the outer composite.
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 0;
			gridComposite.setLayout(gridLayout);
			Label label = new Label(gridComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Composite buttonComposite = new Composite(gridComposite, SWT.NONE);
			createButtonCompositeGUI(buttonComposite, define, context);
			composite.setData("jaf", define.id);
			composite.setData("META_DATA_KEY", define);
		}

		return composite;
	}

	private static void createButtonCompositeGUI(Composite composite, ContainerMetaData define, DataBindingContext context) {
		setupButtonCompositeGridLayout(composite, define);
		List widgets = define.controlMetadatas;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				ControlMetaData wmd = (ControlMetaData) widgets.get(i);
				ControlFactory.createControl(wmd, composite, context, define.editorid);
			}
		}
	}

	private static void setupButtonCompositeGridLayout(Composite composite, ContainerMetaData define) {
		GridLayout gridLayout = new GridLayout();
		// One column per control puts all controls on a single row, so three controls give three
		// columns. The control list must be non-null, because size() is read here before the
		// caller's null check.
		gridLayout.numColumns = define.controlMetadatas.size();
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
	}
}
