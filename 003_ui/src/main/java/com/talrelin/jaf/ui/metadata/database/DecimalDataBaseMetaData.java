/*
 * Decimal database metadata that adds two public int fields, digitalPrecise and digitalLength, to
 * the inherited type.
 */
package com.talrelin.jaf.ui.metadata.database;

public class DecimalDataBaseMetaData extends DataBaseMetaData {
	public int digitalPrecise;

	public int digitalLength;
}
