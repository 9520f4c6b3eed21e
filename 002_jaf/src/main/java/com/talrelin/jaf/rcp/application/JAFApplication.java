/*
 * Equinox application that creates the display and runs the workbench with JAFWorkbenchAdvisor
 * until it closes. A workbench restart request is mapped to EXIT_RESTART, which JAFLauncher turns
 * into a new JVM. stop closes a running workbench on the UI thread.
 */
package com.talrelin.jaf.rcp.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * 桌面程序（应用ID com.talrelin.jaf.rcp.application）：运行工作台直到主窗口关闭，
 * 工作台要求重启时返回EXIT_RESTART。
 */
public class JAFApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new JAFWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// Disposed even when the workbench throws.
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the display's thread, which owns the widgets, and waits for
		// it to finish.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
