/*
 * Menu action that searches the update site given at construction for newer versions, opens the
 * Update Manager installer for that search, and shows the job's progress in a dialog.
 */
package com.talrelin.jaf.rcp.update;

import java.net.MalformedURLException;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.update.ui.UpdateJob;
import org.eclipse.update.ui.UpdateManagerUI;

public class UpdateAction extends Action {
	private String urlPath;
	
	public UpdateAction(IWorkbenchWindow window,String urlPath) {
		this.urlPath = urlPath;
		setId("rcpupdate");
		setText("更新");
		setToolTipText("Search for updates to test");
	}

	@Override
	public void run() {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable(){
			public void run() {
				try {
					// Uses only the URL given at construction and ignores the stored update URL,
					// unlike JAFUpdateUtils.updateProduct, and does not disable the main shell.
					UpdateJob job = new UpdateJob("正在搜索最新版本...,请稍后",JAFUpdateUtils.getSearchRequest(urlPath));
					UpdateManagerUI.openInstaller(Display.getDefault().getActiveShell(), job);
					PlatformUI.getWorkbench().getProgressService().showInDialog(Display.getDefault().getActiveShell(), job);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
