/*
 * Finds DB2 tables in one schema whose names match any of a list of LIKE patterns, and loads each
 * table's column structure. Callers set the SQLExecutorFactory, schema and pattern list before
 * searchTables. That method queries SYSCAT.TABLES once per pattern and maps rows onto
 * DB2TableInfo. It hands each table the factory and reads its columns, then keeps the table in the
 * list that getTables returns.
 */
package com.talrelin.jaf.persistence.jaform.db.db2;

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

/**
 * DB2数据库特性的 tables 的获取类
 */

public class DB2Tables implements ITables {

	private static Log log = LogFactory.getLog(DB2TableInfo.class);

	private Connection con = null;

	private List tableNamePattern = null;

	private List tables = new ArrayList();
	
	private SQLExecutorFactory sqlExecutorFactory;
	
	public DB2Tables() {
	}

	public void setTableNamePattern(List _tableNamePattern){
		tableNamePattern = _tableNamePattern;
	}
	
	private String tabSchema;

	/**
	 * 按表名模式逐个查找表并读取其表结构
	 * 
	 * @param list
	 * @return 找到的表数量
	 * @throws JAFDatabaseException
	 */
	public  int searchTables(List list) throws JAFDatabaseException{

	    	// The column aliases match DB2TableInfo's field names so each row maps onto a
	    	// DB2TableInfo.
	    	String sql = "SELECT  TABSCHEMA tableschema, TABNAME tablename, REMARKS tableremarks \n"+ 
		    			 "FROM  SYSCAT.TABLES \n"+
					 	 "WHERE TABNAME like ? AND  TABSCHEMA = ? \n";
		    int cnt=0;
	    
		Iterator	ita = null;
		
		// Each entry is a LIKE pattern, such as "ORD%". Overlapping patterns like "ORD%" and
		// "ORDER%" add a matching table once per pattern.
		Iterator it = tableNamePattern.iterator();
		while (it.hasNext()) {
			String tablePattern = (String) it.next();
			
			SQLExecutor ce = sqlExecutorFactory.getSQLExecutor();
			
			ce.addParam(tablePattern);
			ce.addParam(tabSchema);
		
			
			
			SQLResults sr = ce.runQueryCloseCon(sql,DB2TableInfo.class);
			
			
			
			if(sr==null){
				continue;
			}
			Collection tmp = sr.getDtoCollection();
			if(tmp.size()==0){
				continue;
			}

			ita = tmp.iterator();
			DB2TableInfo t;
			while (ita.hasNext()) {
				t = (DB2TableInfo) ita.next();
				// readInfoFromDB queries through this factory, so it must be set before that call.
				t.setSqlExecutorFactory(sqlExecutorFactory);
				t.readInfoFromDB(list);
				tables.add(t);
				cnt+=1;
				log.debug("read tableInfo:"+t.tablename+"("+"\t"+cnt+")");
			}
		}
		// Returns the size of the accumulated list rather than cnt, so it includes tables kept
		// from earlier calls.
		return tables.size();
	}

	/**
	 * @return 返回 tables。
	 */
	public List getTables() {
		return tables;
	}
	/**
	 * @param tableSchema 要设置的 tableSchema。
	 */
	public void setTableSchema(String tableSchema) {
		this.tabSchema = tableSchema;
	}
	
	/**
	 * setConnection must run first, or close is called on null.
	 */
	public void closeConnection(){
		try {
			con.close();
		} catch (SQLException e) {
			log.error(e);
		}
	}

	
	/**
	 * @param con 要设置的 con。
	 */
	public void setConnection(Connection con) {
		this.con = con;
	}
	
	/**
	 * @return con 返回 con。
	 */
	public Connection getConnection() {
		return con;
	}

	/**
	 * @param sqlExecutorFactory 要设置的 sqlExecutorFactory。
	 */
	public void setSqlExecutorFactory(SQLExecutorFactory sqlExecutorFactory) {
		this.sqlExecutorFactory = sqlExecutorFactory;
	}

}
