/*
 * Abstract base for the database metadata subclasses; each one inherits its public int type field.
 */
package com.talrelin.jaf.ui.metadata.database;

public abstract class DataBaseMetaData {
	public int type;
}
