package com.talrelin.jaf.persistence.jaform.info;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

import java.sql.Connection;
import java.util.List;

/**
 * 数据库表，如mysql中database，oracle中的tablespace
 *
 */
public interface ITables {
	/**
	 * schema，在oracle中一般表示用户，而在mysql中，一般为数据库名称
	 * @param tableSchema
	 */
	public void setTableSchema(String tableSchema);
	/**
	 * 指过滤条件
	 * @param pattern
	 */
	public void setTableNamePattern(List pattern);
	/**
	 * 数据库链接
	 * @param con
	 */
	public void setConnection(Connection con);
	
	/**
	 * Returns whatever was passed to setConnection; closeConnection closes that same connection,
	 * not one opened inside searchTables.
	 */
	public Connection getConnection();
	/**
	 * 
	 *关闭数据库链接
	 */
	public void closeConnection();
	/**
	 * 在表中查询指定的数据对象
	 * @throws JAFDatabaseException
	 * @return int表中符合条件的表个数
	 */
	public int searchTables(List tableName) throws JAFDatabaseException;
	
	/**
	 * 获得所有的表对象，实现类型为ITableInfo 
	 */
	public List getTables();

}
