package com.talrelin.jaf.rcp;

/** The column widths of {@link Person}, as the jaform generator writes them. */
public class PersonInfo {
	public int columnWidthName() {
		return 4;
	}
}
