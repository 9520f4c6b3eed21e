/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

/**
 * A site holding one document: "Excel.*" program ids give a workbook, "Word.*" a text document.
 */
public class OleClientSite extends Composite {

	/** The object the site's automation interface starts from. */
	Dispatch root;

	/**
	 * Opens the given document file with the program named by progId.
	 */
	public OleClientSite(Composite parent, int style, String progId, File file) {
		super(parent, style);
		if (file == null || !file.isFile()) {
			throw new SWTException("Cannot open file: " + file);
		}
		try {
			if (progId.startsWith("Excel.")) {
				root = ExcelWorkbook.read(file);
			} else if (progId.startsWith("Word.")) {
				root = WordDocument.read(file);
			} else {
				throw new SWTException("Class ID not found in registry: " + progId);
			}
		} catch (IOException e) {
			throw new SWTException("Cannot open file: " + file + ": " + e.getMessage());
		}
	}

	OleClientSite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Activates the document. The stand-in host has no window of its own, so this only returns 0
	 * (S_OK).
	 */
	public int doVerb(int verb) {
		return 0;
	}

	/**
	 * Writes the document to the file. Returns false when there is no document or writing fails.
	 */
	public boolean save(File file, boolean includeOleInfo) {
		OfficeDocument document = root instanceof FramerControl ? ((FramerControl) root).document
				: (OfficeDocument) root;
		if (document == null) {
			return false;
		}
		try {
			document.write(file);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
