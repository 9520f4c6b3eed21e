/*
 * Date database metadata subclass that adds no fields beyond the inherited type.
 */
package com.talrelin.jaf.ui.metadata.database;

public class DateDataBaseMetaData extends DataBaseMetaData {

}
