/*
 * Describes one table for the generator: name, remarks, columns, loading details from the
 * database, and column-to-field type mapping.
 */
package com.talrelin.jaf.persistence.jaform.info;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

import java.util.List;

public interface ITableInfo {
	public String getTablename();

	public String getTableremarks();

	public List getColumns();

	public void readInfoFromDB(List tableParts) throws JAFDatabaseException;

	String getDtoFieldType(String columnType);	
}
