/*
 * Stand-in for the Windows OLE host org.eclipse.swt.ole.win32 (only in the Windows SWT fragment):
 * a plain in-process Office host with the members the report-excel sites call. Excel workbooks are
 * read and written as .xls with Apache POI, Word documents as plain UTF-8 text; macros, printing and
 * Office dialogs are not available.
 */
package org.eclipse.swt.ole.win32;

/**
 * The automation interface of one object: members are looked up by name and called by dispatch id.
 * After dispose every call fails.
 */
public class OleAutomation {

	private Dispatch object;

	public OleAutomation(OleClientSite site) {
		this(site.root);
	}

	OleAutomation(Dispatch object) {
		this.object = object;
	}

	/**
	 * Returns the dispatch ids of the names (the first one names the member), or null when a name is
	 * unknown.
	 */
	public int[] getIDsOfNames(String[] names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			ids[i] = live().idOf(names[i]);
			if (ids[i] == Dispatch.UNKNOWN) {
				return null;
			}
		}
		return ids;
	}

	/** Returns the property, or null when the object has none under that id. */
	public Variant getProperty(int dispIdMember) {
		return live().get(dispIdMember, new Variant[0]);
	}

	public Variant getProperty(int dispIdMember, Variant[] rgvarg) {
		return live().get(dispIdMember, rgvarg);
	}

	/** Sets the property; returns false when the object has no such writable property. */
	public boolean setProperty(int dispIdMember, Variant rgvarg) {
		return live().set(dispIdMember, new Variant[] { rgvarg });
	}

	/** The value to set is the last argument, after any indexes. */
	public boolean setProperty(int dispIdMember, Variant[] rgvarg) {
		return live().set(dispIdMember, rgvarg);
	}

	/** Calls the method; returns null when it fails or does not exist. */
	public Variant invoke(int dispIdMember) {
		return live().invoke(dispIdMember, new Variant[0]);
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		return live().invoke(dispIdMember, rgvarg);
	}

	public void dispose() {
		object = null;
	}

	private Dispatch live() {
		if (object == null) {
			throw new IllegalStateException("OleAutomation is disposed");
		}
		return object;
	}
}
