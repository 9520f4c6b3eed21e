/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The frame an OLE client site sits in; the site fills it.
 */
public class OleFrame extends Composite {

	public OleFrame(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}
}
