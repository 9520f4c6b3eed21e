/*
 * Changes and restores the Windows menu font and menu bar height through SWT's win32 bindings. At
 * class load a static block saves the system non-client metrics into org_info. setSystemMenuFont
 * and clearSystemMenuFont share cur_info: each reads the live metrics into it, replaces the menu
 * font and iMenuHeight, writes it back and, on success, broadcasts a setting change. isExitRestore
 * reads a saved flag from the plugin's menu_settings section.
 */
package com.talrelin.jaf.rcp.control.menu;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.internal.win32.LOGFONTW;
import org.eclipse.swt.internal.win32.NONCLIENTMETRICSW;
import org.eclipse.swt.internal.win32.OS;

/**
 * @描述：主要用于处理工作台菜单的其他样式设置，如字体和恢复菜单默认高度的处理，恢复默认的字体是即可恢复菜单高度<br>
 *                                               目前只在windows上有效
 */
public class JAFMenuUtils {
	/**
	 * Filled once when the class loads, so it holds the menu metrics as they were before any call
	 * here changed them.
	 */
	static NONCLIENTMETRICSW org_info = new  NONCLIENTMETRICSW();
	/**
	 * Shared buffer that each setter refills from the system before editing, so only what that
	 * setter copies in differs from the live values.
	 */
	static NONCLIENTMETRICSW cur_info = new  NONCLIENTMETRICSW();

	static   {

		// Windows requires cbSize to match the structure before SPI_GETNONCLIENTMETRICS fills it.
		org_info.cbSize = NONCLIENTMETRICSW.sizeof;
		OS.SystemParametersInfo(OS.SPI_GETNONCLIENTMETRICS, 0,  org_info, 0);
		// The saved height comes from SM_CYMENU rather than from the metrics just read; a reported
		// 20 is stored as 19.
		int h = OS.GetSystemMetrics(OS.SM_CYMENU);
		org_info.iMenuHeight = (h - 1);
	}

	/**
	 * Returns false if the plugin, its dialog settings or the menu_settings section is absent;
	 * with the section present, an empty or missing is_restore counts as true.
	 */
	public static boolean isExitRestore(){
		if(JAFActivator.getDefault()==null)
			return false;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		if (settings == null) {
			return false;
		}
		IDialogSettings fontsettings = settings.getSection("menu_settings");
		if (fontsettings == null) {
			return false;
		}
		if(StringUtil.hasText(fontsettings.get("is_restore"))){
			boolean isRestore = fontsettings.getBoolean("is_restore");
			return isRestore;
		}
		return true;
	}
	public static void setSystemMenuFont(Font menuFont) {
		if (menuFont == null)
			return;

		cur_info.cbSize = NONCLIENTMETRICSW.sizeof;
		// Reading the live metrics first keeps every field not overwritten below at its current
		// system value when the structure is written back.
		boolean ok = OS.SystemParametersInfo(OS.SPI_GETNONCLIENTMETRICS, 0,cur_info, 0);
		if (ok)
			System.out.println("Font:=>"+ new String(cur_info.lfMenuFont.lfFaceName));

		// Only the first FontData is used; on win32 its data field is the native LOGFONTW.
		LOGFONTW fw = (LOGFONTW) menuFont.getFontData()[0].data;

		cur_info.lfMenuFont.lfFaceName = fw.lfFaceName;
		cur_info.lfMenuFont.lfHeight = fw.lfHeight;
		cur_info.lfMenuFont.lfWidth = (cur_info.lfMenuFont.lfWidth);
		cur_info.lfMenuFont.lfEscapement = fw.lfEscapement;
		cur_info.lfMenuFont.lfOrientation = fw.lfOrientation;
		cur_info.lfMenuFont.lfWeight = fw.lfWeight;
		cur_info.lfMenuFont.lfItalic = fw.lfItalic;
		cur_info.lfMenuFont.lfUnderline = fw.lfUnderline;
		cur_info.lfMenuFont.lfStrikeOut = fw.lfStrikeOut;
		cur_info.lfMenuFont.lfCharSet = fw.lfCharSet;
		cur_info.lfMenuFont.lfOutPrecision = fw.lfOutPrecision;
		cur_info.lfMenuFont.lfClipPrecision = fw.lfClipPrecision;
		cur_info.lfMenuFont.lfQuality = fw.lfQuality;
		cur_info.lfMenuFont.lfPitchAndFamily = fw.lfPitchAndFamily;

		cur_info.iMenuHeight = fw.lfHeight;
		// 42: SPI_SETNONCLIENTMETRICS
		ok = OS.SystemParametersInfo(42, 0, cur_info,0);
		// Both branches log the requested height and the SM_CYMENU value; the broadcast is sent
		// only after a successful write.
		if (ok) {
			System.out.println("iMenuHeight:=>" + cur_info.iMenuHeight);
			System.out.println("iMenuHeight:=>" + OS.GetSystemMetrics(OS.SM_CYMENU));
			// 65535: HWND_BROADCAST, 26: WM_SETTINGCHANGE
			OS.SendMessage(65535, 26, 0, 0);
		} else {
			System.out.println("iMenuHeight:=>" + cur_info.iMenuHeight);
			System.out.println("iMenuHeight:=>" + OS.GetSystemMetrics(OS.SM_CYMENU));
		}
	}

	/**
	 * Undoes setSystemMenuFont by copying the load-time font and height into freshly read live
	 * metrics; a failed write is not reported.
	 */
	public static void clearSystemMenuFont() {

		cur_info.cbSize = NONCLIENTMETRICSW.sizeof;
		boolean ok = OS.SystemParametersInfo(OS.SPI_GETNONCLIENTMETRICS, 0,cur_info, 0);
		if (ok)
			System.out.println("test:=>"+ new String(cur_info.lfMenuFont.lfFaceName));

		cur_info.lfMenuFont.lfFaceName = org_info.lfMenuFont.lfFaceName;
		cur_info.lfMenuFont.lfHeight = org_info.lfMenuFont.lfHeight;
		cur_info.lfMenuFont.lfWidth = (cur_info.lfMenuFont.lfWidth);
		cur_info.lfMenuFont.lfEscapement = org_info.lfMenuFont.lfEscapement;
		cur_info.lfMenuFont.lfOrientation = org_info.lfMenuFont.lfOrientation;
		cur_info.lfMenuFont.lfWeight = org_info.lfMenuFont.lfWeight;
		cur_info.lfMenuFont.lfItalic = org_info.lfMenuFont.lfItalic;
		cur_info.lfMenuFont.lfUnderline = org_info.lfMenuFont.lfUnderline;
		cur_info.lfMenuFont.lfStrikeOut = org_info.lfMenuFont.lfStrikeOut;
		cur_info.lfMenuFont.lfCharSet = org_info.lfMenuFont.lfCharSet;
		cur_info.lfMenuFont.lfOutPrecision = org_info.lfMenuFont.lfOutPrecision;
		cur_info.lfMenuFont.lfClipPrecision = org_info.lfMenuFont.lfClipPrecision;
		cur_info.lfMenuFont.lfQuality = org_info.lfMenuFont.lfQuality;
		cur_info.lfMenuFont.lfPitchAndFamily = org_info.lfMenuFont.lfPitchAndFamily;

		cur_info.iMenuHeight = org_info.iMenuHeight;

		// 42: SPI_SETNONCLIENTMETRICS
		ok = OS.SystemParametersInfo(42,0, cur_info, 0);
		if (ok) {
			System.out.println("clear:=>" + cur_info.iMenuHeight);
			// 65535: HWND_BROADCAST, 26: WM_SETTINGCHANGE
			OS.SendMessage(65535, 26, 0, 0);
		}
	}
}
