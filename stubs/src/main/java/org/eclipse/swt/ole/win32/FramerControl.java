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
 * The DSOFramer document control: CreateNew(progId), Open(filename) (".xls" opens a workbook, any
 * other file a Word document), ActiveDocument, DocumentFullName, SaveAs(filename, format), Close,
 * and the Titlebar, Toolbar and Menubar switches (accepted; the host has no window to change).
 * ShowDialog, PrintOut and PrintPreview are not available.
 */
class FramerControl extends Dispatch {

	static final int ACTIVE_DOCUMENT = 65538;
	static final int CREATE_NEW = 65539;
	static final int OPEN = 65540;
	static final int CLOSE = 65545;
	static final int TITLEBAR = 65547;
	static final int TOOLBAR = 65548;
	static final int MENUBAR = 65555;
	static final int DOCUMENT_FULL_NAME = 65557;
	static final int SAVE_AS = 65585;

	OfficeDocument document;

	private String documentFullName = "";

	FramerControl() {
		name("ActiveDocument", ACTIVE_DOCUMENT);
		name("CreateNew", CREATE_NEW);
		name("Open", OPEN);
		name("Close", CLOSE);
		name("Titlebar", TITLEBAR);
		name("Toolbars", TOOLBAR);
		name("Menubar", MENUBAR);
		name("DocumentFullName", DOCUMENT_FULL_NAME);
		name("SaveAs", SAVE_AS);
	}

	Variant get(int id, Variant[] args) {
		switch (id) {
		case ACTIVE_DOCUMENT:
			return auto(document);
		case DOCUMENT_FULL_NAME:
			return new Variant(documentFullName);
		default:
			return null;
		}
	}

	boolean set(int id, Variant[] args) {
		return args.length == 1 && (id == TITLEBAR || id == TOOLBAR || id == MENUBAR);
	}

	Variant invoke(int id, Variant[] args) {
		try {
			switch (id) {
			case CREATE_NEW:
				String progId = args[0].getString();
				if (progId.startsWith("Excel.")) {
					document = ExcelWorkbook.createNew();
				} else if (progId.startsWith("Word.")) {
					document = new WordDocument();
				} else {
					return null;
				}
				documentFullName = "";
				return new Variant();
			case OPEN:
				File file = new File(args[0].getString());
				document = file.getName().toLowerCase().endsWith(".xls") ? (OfficeDocument) ExcelWorkbook.read(file)
						: WordDocument.read(file);
				documentFullName = file.getAbsolutePath();
				return new Variant();
			case SAVE_AS:
				if (document == null) {
					return null;
				}
				File target = new File(args[0].getString());
				document.write(target);
				documentFullName = target.getAbsolutePath();
				return new Variant();
			case CLOSE:
				document = null;
				documentFullName = "";
				return new Variant();
			default:
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}
}
