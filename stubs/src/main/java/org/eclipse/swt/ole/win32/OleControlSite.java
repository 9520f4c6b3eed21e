/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

/**
 * A site holding an OLE control; the stand-in host knows the DSOFramer document control.
 */
public class OleControlSite extends OleClientSite {

	public OleControlSite(Composite parent, int style, String progId) {
		super(parent, style);
		if (!"DSOFramer.FramerControl".equals(progId)) {
			throw new SWTException("Class ID not found in registry: " + progId);
		}
		root = new FramerControl();
	}
}
