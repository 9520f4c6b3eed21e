/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Word document held as text: Application, Content (a range whose Text can be read and set) and
 * SaveAs(filename). Dispatch ids as the sites use them.
 */
class WordDocument extends OfficeDocument {

	static final int APPLICATION = 0x01;
	static final int ACTIVE_DOCUMENT = 0x03;
	static final int DIALOGS = 0x13;
	static final int CONTENT = 0x1b;
	static final int TEXT = 0x00;
	static final int SAVE_AS = 0x178;

	private final Application application = new Application();

	private String text = "";

	WordDocument() {
		name("Application", APPLICATION);
		name("Content", CONTENT);
		name("SaveAs", SAVE_AS);
	}

	static WordDocument read(File file) throws IOException {
		WordDocument document = new WordDocument();
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			document.text = new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
		return document;
	}

	void write(File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	Variant get(int id, Variant[] args) {
		if (id == APPLICATION) {
			return auto(application);
		}
		if (id == CONTENT) {
			return auto(new Range());
		}
		return null;
	}

	Variant invoke(int id, Variant[] args) {
		if (id == SAVE_AS && args.length >= 1) {
			try {
				write(new File(args[0].getString()));
				return new Variant();
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The Word application of this document: ActiveDocument and Dialogs(index). Run (macros) is not
	 * available.
	 */
	class Application extends Dispatch {

		Application() {
			name("ActiveDocument", ACTIVE_DOCUMENT);
			name("Dialogs", DIALOGS);
		}

		Variant get(int id, Variant[] args) {
			if (id == ACTIVE_DOCUMENT) {
				return auto(WordDocument.this);
			}
			if (id == DIALOGS) {
				return auto(new Dialog());
			}
			return null;
		}
	}

	/**
	 * The whole text of the document.
	 */
	class Range extends Dispatch {

		Range() {
			name("Text", TEXT);
		}

		Variant get(int id, Variant[] args) {
			return id == TEXT ? new Variant(text) : null;
		}

		boolean set(int id, Variant[] args) {
			if (id == TEXT && args.length == 1) {
				text = args[0].getString();
				return true;
			}
			return false;
		}
	}
}
