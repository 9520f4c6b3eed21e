/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

/**
 * OLE constants.
 */
public class OLE {

	/** Activates an object in place. */
	public static final int OLEIVERB_INPLACEACTIVATE = -5;

	private OLE() {
	}
}
