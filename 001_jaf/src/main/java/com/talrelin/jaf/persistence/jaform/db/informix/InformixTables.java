/*
 * Finds tables whose names match each pattern in a list by querying the Informix table catalog,
 * then has each match load its own column and key details. The pattern list and an
 * SQLExecutorFactory must be set before searchTables runs. The held Connection is used only by its
 * getter and by closeConnection.
 */
package com.talrelin.jaf.persistence.jaform.db.informix;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ITables;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;
import com.talrelin.jaf.persistence.jdbc.sql.SQLResults;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InformixTables implements ITables{
	
	private static Log _logger = LogFactory.getLog(InformixTables.class);
	
	private Connection con = null;
	private List tableNamePattern = null;
	
	/**
	 * Accumulates across calls to searchTables and is never cleared; a table matched by two
	 * patterns appears twice.
	 */
	private List tables = new ArrayList();

	private SQLExecutorFactory sqlExecutorFactory;
	
	public InformixTables(){
		
	}
	/**
	 * 对获得的所有表读取列及主键信息。<br>
	 */
	public int searchTables(List skipColoumn) throws JAFDatabaseException {
		//DO NOT use TABLE_SCHEM
		String sql = "SELECT " +
			" TABNAME TableName, " +
			"TABID TableId " +
			"FROM  SYSTABLES " +
			 "WHERE TABNAME like ?  ";
		SQLExecutor sqlExecutor = null;
		SQLResults results = null;
		// Example: on a fresh instance, patterns T_% and X that match three tables and none return
		// 3; a null pattern list throws NullPointerException.
		for(Iterator itName = tableNamePattern.iterator();itName.hasNext();){
			String tn = (String) itName.next();
			sqlExecutor = sqlExecutorFactory.getSQLExecutor();
			sqlExecutor.addParam(tn);
			results = sqlExecutor.runQueryCloseCon(sql,InformixTableInfo.class);
			
			if(results == null){
				continue;	//没有查找到数据。
			}
			Collection cols = results.getDtoCollection();
			if(cols.size() == 0){
				continue;	//没有查找到数据。
			}
			for(Iterator itCol = cols.iterator();itCol.hasNext();){
				InformixTableInfo ti = (InformixTableInfo) itCol.next();
				ti.setSqlExecutorFactory(sqlExecutorFactory);
				// An exception here, such as one for a table without a primary key, ends the whole
				// search and leaves the earlier tables in the list.
				ti.readInfoFromDB(skipColoumn);
				tables.add(ti);
			}
		}
		return tables.size();
	}

	public void setTableNamePattern(List tableNamePattern) {
		this.tableNamePattern = tableNamePattern;
	}
	
	public List getTables(){
		return tables;
	}
	public void setTableSchema(String owner) {
		// The owner is ignored; only this message is logged.
		_logger.info("Informix DO NOT use table schema!");
	}

	public void closeConnection() {
		try {
			con.close();
		} catch (SQLException e) {
			_logger.error(e);
		}
	}
	public void setConnection(Connection con){
		this.con = con;
	}
	public Connection getConnection(){
		return this.con;
	}
	public void setSqlExecutorFactory(SQLExecutorFactory sqlExecutorFactory) {
		this.sqlExecutorFactory = sqlExecutorFactory;
	}

}
