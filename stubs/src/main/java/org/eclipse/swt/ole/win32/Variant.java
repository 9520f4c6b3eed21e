/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

/**
 * A value passed to or returned from an automation call: empty, a string, an int, a boolean or an
 * automation object.
 */
public class Variant {

	private final Object value;

	/** An empty result. */
	Variant() {
		value = null;
	}

	public Variant(String value) {
		this.value = value;
	}

	public Variant(int value) {
		this.value = new Integer(value);
	}

	public Variant(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	Variant(OleAutomation automation) {
		this.value = automation;
	}

	/**
	 * Throws when the value is not an automation object.
	 */
	public OleAutomation getAutomation() {
		if (!(value instanceof OleAutomation)) {
			throw new IllegalStateException("Variant is not an automation object: " + value);
		}
		return (OleAutomation) value;
	}

	/**
	 * The value as text; an empty value gives "".
	 */
	public String getString() {
		return value == null ? "" : value.toString();
	}

	int getInt() {
		return value instanceof Integer ? ((Integer) value).intValue() : Integer.parseInt(getString().trim());
	}
}
