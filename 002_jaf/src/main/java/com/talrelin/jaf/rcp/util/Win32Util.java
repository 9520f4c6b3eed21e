/*
 * Once at class load, reads through SWT's internal win32 bindings the window procedure Windows
 * registers for the system "COMBOBOX" class, and exposes it through getComboProc.
 */
package com.talrelin.jaf.rcp.util;

import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.internal.win32.WNDCLASS;

public class Win32Util {
    static int comboProc;
    static {
        TCHAR ComboClass = new TCHAR(0, "COMBOBOX", true);
        WNDCLASS lpWndClass = new WNDCLASS();
        OS.GetClassInfo(0, ComboClass, lpWndClass);
        comboProc = lpWndClass.lpfnWndProc;
    }
    public static int getComboProc(){
        return comboProc;
    }
}
