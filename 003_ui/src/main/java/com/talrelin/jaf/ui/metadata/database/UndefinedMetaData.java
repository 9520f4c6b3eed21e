/*
 * Database metadata subclass with no fields of its own beyond the inherited type.
 */
package com.talrelin.jaf.ui.metadata.database;

public class UndefinedMetaData extends DataBaseMetaData {
	
}
