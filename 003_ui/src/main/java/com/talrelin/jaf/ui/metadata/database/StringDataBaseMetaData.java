/*
 * String database metadata that adds public int max and min fields; both stay zero until assigned.
 */
package com.talrelin.jaf.ui.metadata.database;

public class StringDataBaseMetaData extends DataBaseMetaData {
	public int max;
	public int min;
}
