/*
 * Action that opens the workbench preference dialog with the system page selected. The dialog
 * lists either the five page ids declared here or the ids given to the constructor. If the dialog
 * closes with OK, a second prompt asks for confirmation, and OK there restarts the workbench.
 */
package com.talrelin.jaf.rcp.preferences;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PreferencesAction extends Action {

	public final static String FontPage_ID = "com.talrelin.jaf.rcp.preferences.FontPage";

	public final static String ControlPage_ID = "com.talrelin.jaf.rcp.preferences.ControlPage";

	public final static String UpdatePage_ID = "com.talrelin.jaf.rcp.preferences.UpdatePage";

	public final static String LookAndFeelPage_ID = "com.talrelin.jaf.rcp.preferences.LookandfeelPage";

	public final static String MenuPage_ID = "com.talrelin.jaf.rcp.preferences.MenuPage";

	/**
	 * Page ids to display. The field stays null with the no-argument constructor, which makes run
	 * fall back to the five constants above.
	 */
	protected String[] ids;

	/**
	 * 创建系统设置的动作
	 * @param ids 系统设置的下级结点的页面id
	 */
	public PreferencesAction(String[] ids) {
		setText("系统设置");
		this.ids = ids;
	}
	
	public PreferencesAction() {
		setText("系统设置");
	}

	public void run() {
		PreferenceDialog dialog = null ;
		// Only null selects the default list. An empty array given to the constructor is not null,
		// so it is passed on as it is.
		if(ids == null){
			dialog = PreferencesUtil
				.createPreferenceDialogOn(null,
						"com.talrelin.jaf.rcp.preferences.SystemPage",
						new String[] { FontPage_ID, ControlPage_ID,
								UpdatePage_ID, LookAndFeelPage_ID, MenuPage_ID},
						null);
		}else{
			dialog = PreferencesUtil
			.createPreferenceDialogOn(null,
					"com.talrelin.jaf.rcp.preferences.SystemPage",
					ids,
					null);
		}
		dialog.getShell().setText("系统设置");
		// Only an OK close of the preference dialog leads to the restart prompt. Cancel leaves the
		// workbench running without asking.
		if(dialog.open() == Window.OK){
			// The buttons are OK then Cancel, with index 0 as the default. open returns the
			// clicked index, so OK gives 0, which equals Window.OK, and Cancel gives 1.
			MessageDialog confrim = new MessageDialog(Display.getDefault().getActiveShell(), "确认信息", null, "需要重启应用程序才能生效!", 3, new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 0);
			if(confrim.open() == Window.OK){
				PlatformUI.getWorkbench().restart();
			}		
		}
	}

}
