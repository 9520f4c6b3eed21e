/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.internal.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The update UI plug-in: asks for the restart after an install.
 */
public class UpdateUI {

	public static void requestRestart(boolean restartIsReallyNeeded) {
		if (MessageDialog.openQuestion(Display.getDefault().getActiveShell(), "Install/Update",
				"The features are installed. Restart now for the changes to take effect?")) {
			PlatformUI.getWorkbench().restart();
		}
	}
}
