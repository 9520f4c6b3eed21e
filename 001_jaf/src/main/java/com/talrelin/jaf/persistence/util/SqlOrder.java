package com.talrelin.jaf.persistence.util;

/**
 * Holds information about how and by what results should be sorted when
 * queries are performed for the Data Transfer Objects.
 *
 */
public class SqlOrder {
	/**
	 * States if to sort by database column or by field of the Data Transfer Object.
	 */
	boolean dbcolumn = false;
	
	/**
	 * Holds the name of the {@link #dbcolumn database column} or the
	 * field that should be used to sort the results.
	 */
	String fieldname;
	
	/**
	 * States in which order should the data  be sorted
	 */
	boolean ascend = true;
	
	/**
	 * States if ordering is done by using the {@link SqlUtil#toTableName(Class) table name}
	 * as prefix.  Default is <code>false</code>.
	 */
	boolean prefix = false;
	
	/**
	 * Type of the class for which the query is performed.
	 */
	Class dtoclass;

	/**
	 * Construct a new SqlOrder for the specified attribute name using default ascending order.
	 * The field name should match one of the getters in the Data Transfer Object. Thus if a getter named
	 * <code>getId()</code> exists, the field name should be <code>id</code>. 
	 * @param fieldname The field name for which the sort query is performed.
	 * @param dtoclass The class to use when interpreting the field
	 */
	public SqlOrder(String fieldname, Class dtoclass) {
		// Leaves ascend true, prefix false and dbcolumn false.
		super();
		this.fieldname = fieldname;
		this.dtoclass = dtoclass;
	}
	
	/**
	 * Construct a new SqlOrder for the specified attribute name using specified ordering.
	 * The field name should match one of the getters in the Data Transfer Object. Thus if a getter named
	 * <code>getId()</code> exists, the field name should be <code>id</code>. 
	 * @param fieldname The field name for which the sort query is performed.
	 * @param dtoclass The class to use when interpreting the field
	 */
	public SqlOrder(String fieldname, boolean ascend, Class dtoclass) {
		super();
		this.fieldname = fieldname;
		this.ascend = ascend;
		this.dtoclass = dtoclass;
	}

	/**
	 * Will the data always be in ascend order?
	 * @return <code>true</code> means that data will be sorted in ascending order,
	 * <code>false</code> that it will be sorted in descending order.
	 */
	public boolean isAscend() {
		return ascend;
	}

	public void setAscend(boolean ascend) {
		this.ascend = ascend;
	}

	public boolean isDbcolumn() {
		return dbcolumn;
	}

	public void setDbcolumn(boolean dbcolumn) {
		this.dbcolumn = dbcolumn;
	}

	public Class getDtoclass() {
		return dtoclass;
	}

	public void setDtoclass(Class dtoclass) {
		this.dtoclass = dtoclass;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public boolean isPrefix() {
		return prefix;
	}

	public void setPrefix(boolean prefix) {
		this.prefix = prefix;
	}

	/**
	 * Builds one ORDER BY item: the column from SqlUtil.toColumnName, preceded by the table name
	 * and a dot when prefix is set, then the direction. When dbcolumn is set, fieldname is used
	 * as the column name as it is.
	 */
	public String toString() {
		StringBuffer b=new StringBuffer();
		String s = isDbcolumn() ? fieldname : SqlUtil.toColumnName(dtoclass,fieldname);
		if(isPrefix()) {
			b.append(SqlUtil.toTableName(dtoclass));
			b.append(".");
		}
		b.append(s);
		// The leading space is needed because the direction is appended directly after the column
		// name.
		b.append(isAscend()?" ASC":" DESC");
		return b.toString();
	}
	
	
}
