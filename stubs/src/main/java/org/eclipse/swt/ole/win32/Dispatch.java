/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

import java.util.HashMap;
import java.util.Map;

/**
 * An object of the stand-in host: properties and methods by dispatch id, names for getIDsOfNames.
 * Unknown ids give null (get, invoke) or false (set), as a failed OLE call does.
 */
abstract class Dispatch {

	static final int UNKNOWN = -1;

	private final Map names = new HashMap();

	void name(String name, int id) {
		names.put(name.toUpperCase(), new Integer(id));
	}

	int idOf(String name) {
		Integer id = (Integer) names.get(name.toUpperCase());
		return id == null ? UNKNOWN : id.intValue();
	}

	Variant get(int id, Variant[] args) {
		return null;
	}

	boolean set(int id, Variant[] args) {
		return false;
	}

	Variant invoke(int id, Variant[] args) {
		return null;
	}

	static Variant auto(Dispatch object) {
		return object == null ? null : new Variant(new OleAutomation(object));
	}

	/**
	 * An Office dialog: the stand-in cannot show one, so Show fails (returns null).
	 */
	static class Dialog extends Dispatch {
	}
}
