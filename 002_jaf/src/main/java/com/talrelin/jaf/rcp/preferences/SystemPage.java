/*
 * Empty preference page that adds no controls of its own. It only serves as the node the
 * preference dialog opens on.
 */
package com.talrelin.jaf.rcp.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SystemPage extends PreferencePage implements IWorkbenchPreferencePage {

	public SystemPage() {
		super();
		// Only this constructor hides the Restore Defaults and Apply buttons. The titled
		// constructors keep them.
		noDefaultAndApplyButton();
	}

	public SystemPage(String title) {
		super(title);
	}

	public SystemPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	protected Control createContents(Composite parent) {
		// Returns the parent unchanged, so the page contributes no widgets.
		return parent;

	}

	public void init(IWorkbench workbench) {

	}

}
