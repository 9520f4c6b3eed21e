/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import java.io.File;
import java.io.IOException;

/**
 * A document the host can write to a file.
 */
abstract class OfficeDocument extends Dispatch {

	abstract void write(File file) throws IOException;
}
