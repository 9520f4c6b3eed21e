/*
 * Menu action that opens the Update Manager's configuration manager for the installed features,
 * owned by the active shell and shown under a busy cursor.
 */
package com.talrelin.jaf.rcp.update;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.update.ui.UpdateManagerUI;

public class UpdateManageAction extends Action {


	
	public UpdateManageAction(IWorkbenchWindow window) {
		setId("rcpupdatemanage");
		setText("产品部件管理");
		setToolTipText("manage futures");
	}

	@Override
	public void run() {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable(){
			public void run() {
				UpdateManagerUI.openConfigurationManager(Display.getDefault().getActiveShell());
			}
		});
	}
	
}
