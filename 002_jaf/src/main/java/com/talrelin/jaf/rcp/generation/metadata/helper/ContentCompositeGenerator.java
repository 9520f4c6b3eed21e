/*
 * Builds the composite that holds a form's controls, optionally framed by a titled Group and
 * placed inside a scrolling pane. createContentComposite picks the wrapping, getCompositeStyle
 * adds the border when asked, and setupContentCompositeGUI applies a GridLayout from the metadata
 * and asks each ControlMetaData to create itself inside. Every path returns the inner composite
 * that holds the controls, tagged under the "jaf" data key with cmd.id.
 */
package com.talrelin.jaf.rcp.generation.metadata.helper;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ContentCompositeGenerator {
	protected ContentCompositeGenerator() {
	}

	public static Composite createContentComposite(Composite parent, CompositeMetaData cmd) {
		Composite composite;
		if (cmd.scrolled) {
			ScrolledComposite sComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

			// A null or empty groupTitle means no Group is made; any other title wraps the content
			// in one.
			if (!(cmd.groupTitle == null || cmd.groupTitle.equals(""))) {
				Group group = getGroupComposite(sComposite, cmd);
				composite = getCompositeStyle(group, cmd);
				setupContentCompositeGUI(composite, cmd);
				composite.setData("jaf", cmd.id);
				// Controls are created before computeSize so that the preferred size includes
				// them; the ScrolledComposite shows its content at the size set here.
				group.setSize(group.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				sComposite.setContent(group);
			} else {
				composite = getCompositeStyle(sComposite, cmd);
				setupContentCompositeGUI(composite, cmd);
				composite.setData("jaf", cmd.id);
				composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				sComposite.setContent(composite);
			}
		} else {
			if (cmd.groupTitle == null || cmd.groupTitle.equals("")) {
				composite = getCompositeStyle(parent, cmd);
			} else {
				composite = getCompositeStyle(getGroupComposite(parent, cmd), cmd);
			}
			composite.setData("jaf", cmd.id);
			composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			setupContentCompositeGUI(composite, cmd);
		}
		return composite;
	}

	private static Composite getCompositeStyle(Composite parent, CompositeMetaData cmd) {
		Composite composite;
		if (cmd.border) {
			composite = new Composite(parent, SWT.BORDER);
		} else {
			composite = new Composite(parent, SWT.NONE);
		}
		return composite;
	}

	private static Group getGroupComposite(Composite parent, CompositeMetaData cmd) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		// The parent's layout is replaced by a one-column grid with 10-pixel margins so that the
		// Group can fill it.
		parent.setLayout(layout);

		Group group = new Group(parent, SWT.NONE);
		group.setText(cmd.groupTitle);
		group.setLayout(new FillLayout());

		// FILL in both directions with grab set makes the Group take all of the parent's space,
		// and its FillLayout then stretches the content composite to match.
		GridData data = new GridData(GridData.BEGINNING, GridData.BEGINNING, true, true);
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		group.setLayoutData(data);
		return group;
	}

	private static void setupContentCompositeGUI(Composite composite, CompositeMetaData define) {
		setupContentCompositeGridLayout(composite, define);

		List widgets = define.getControlMetaDatas();
		for (int i = 0; i < widgets.size(); i++) {
			ControlMetaData wmd = (ControlMetaData) widgets.get(i);
			wmd.create(composite);
		}
	}

	private static void setupContentCompositeGridLayout(Composite parent, CompositeMetaData define) {
		GridLayout layout = new GridLayout();
		layout.numColumns = define.numColumns;
		layout.marginHeight = define.marginHeight;
		layout.marginWidth = define.marginWidth;
		layout.horizontalSpacing = define.horizontalSpacing;
		layout.verticalSpacing = define.verticalSpacing;
		parent.setLayout(layout);
		}
}
