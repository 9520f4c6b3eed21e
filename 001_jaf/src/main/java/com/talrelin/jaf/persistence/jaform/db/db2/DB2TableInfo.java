/*
 * Holds one DB2 table's schema, name, remarks and column list. DB2Tables creates instances by
 * mapping SYSCAT.TABLES rows onto them, sets the SQLExecutorFactory, then calls readInfoFromDB.
 * That method reads every column from SYSCAT.COLUMNS, in column order, into ColumnInfo objects. It
 * runs one extra key query per column to flag primary-key columns. getDtoFieldType translates DB2
 * type names into the Java type names the generator emits.
 */
package com.talrelin.jaf.persistence.jaform.db.db2;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;
import com.talrelin.jaf.persistence.jaform.info.ITableInfo;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;
import com.talrelin.jaf.persistence.jdbc.sql.SQLResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *   数据库字段的对应类。
 */
public class DB2TableInfo implements ITableInfo {

	private static Log _logger = LogFactory.getLog(DB2TableInfo.class);

	/**
	 * Binds the table name first and the trimmed schema second. Ordering by COLNO keeps the
	 * columns in their defined table order.
	 */
	static String sqlCol = "SELECT A.TABNAME, A.COLNAME,A.TYPENAME, A.NULLS, A.LENGTH,A.SCALE,A.GENERATED,A.IDENTITY, A.REMARKS \n"
									+ "FROM SYSCAT.COLUMNS A  \n"
									+ "WHERE A.TABNAME= ?  AND A.TABSCHEMA=? \n"
									+ "ORDER BY A.COLNO \n";

	/**
	 * This finds rows only when the column belongs to a primary-key constraint (TYPE 'P'). It
	 * matches on table name, column name and schema.
	 */
	static String sqlPk = "SELECT  B.CONSTNAME  \n"
									+ "FROM SYSCAT.KEYCOLUSE B \n"
									+ "     JOIN SYSCAT.TABCONST C  ON (B.TABSCHEMA = C.TABSCHEMA AND B.TABNAME = C.TABNAME AND B.CONSTNAME = C.CONSTNAME AND C.TYPE = 'P') \n"
									+ "WHERE B.TABNAME= ? AND B.COLNAME = ? AND B.TABSCHEMA = ? \n";

	String tableschema;

	String tablename;

	String tableremarks;

	/**
	 * readInfoFromDB appends to this list, so calling it a second time adds the columns again.
	 */
	List columns = new ArrayList();

	SQLExecutorFactory sqlExecutorFactory;

	/**
	 * Keys must match the TYPENAME text exactly, so "DECIMAL" maps to "BigDecimal". Any type not
	 * listed, for example "GRAPHIC", yields null from getDtoFieldType.
	 */
	public static Map map = new HashMap();

	static{
		map.put("BIGINT","Long");
		map.put("CHARACTER","String");
		map.put("DATE","Date");
		map.put("DECIMAL","BigDecimal");
		map.put("DOUBLE","BigDecimal");
		map.put("INTEGER","Integer");
		map.put("LONG VARCHAR","String");
		map.put("REAL","BigDecimal");
		map.put("SMALLINT","Short");
		map.put("TIME","Time");
		map.put("TIMESTAMP","Timestamp");
		map.put("VARCHAR","String");
		map.put("BLOB","byte[]");
		map.put("CLOB","Clob");
	}

	public DB2TableInfo() {
		super();
	}

	

	/**
	 * 从数据库中加载 table 的相关数据
	 * @param list 
	 * @throws JAFDatabaseException 
	 */
	public void readInfoFromDB(List list) throws JAFDatabaseException {
		ColumnInfo column;
		SQLExecutor ce;
		SQLResults sr;
		DB2ColumnInfo cdb2;
		try {

			// Each query takes a fresh executor from the factory, and runQueryCloseCon closes its
			// connection afterwards.
			ce = sqlExecutorFactory.getSQLExecutor();
			ce.addParam(tablename);
			ce.addParam(tableschema.trim());
			sr = ce.runQueryCloseCon(sqlCol, DB2ColumnInfo.class );
			if (sr != null) {
				Collection tmp = sr.getDtoCollection();
				// An empty column result is turned into an SQLException so the catch below wraps
				// it as a database query error.
				if (tmp.size() == 0) {
					String errorInfo = "没有查找到表：" + tablename + "的相关数据！";
					_logger.error(errorInfo);

					throw new SQLException(errorInfo);
				}
				Iterator i = tmp.iterator();
				while (i.hasNext()) {
					column = new ColumnInfo();
					cdb2 = (DB2ColumnInfo) i.next();
					column.setName(cdb2.getColname());
					column.setType(cdb2.getTypename());
					// LENGTH and SCALE arrive as strings. A non-numeric value throws
					// NumberFormatException, which is reported as a data format error.
					if(cdb2.getLength()!=null){
						column.setWidth(Integer.parseInt(cdb2.getLength()));
					}
					if(cdb2.getScale()!=null){
						column.setScale(Integer.parseInt(cdb2.getScale()));
					}
					// Only "Y" marks a column nullable. A null NULLS value throws
					// NullPointerException, which neither catch handles.
					if(cdb2.getNulls().equals("Y")){
						column.setBNULL(true);
					}else{
						column.setBNULL(false);
					}
					// Any non-blank GENERATED value, whatever its letter, flags the column as
					// generated.
					if (cdb2.getGenerated() != null
							&& (cdb2.getGenerated().trim().length()>0)) {
						column.setGenerated(true);
					} else {
						column.setGenerated(false);
					}
					if (cdb2.getIdentity().equals("Y")) {
						column.setIdentity(true);
					} else {
						column.setIdentity(false);
					}
					// This runs the key query once per column, so a table of 10 columns costs 11
					// queries in all.
					ce = sqlExecutorFactory.getSQLExecutor();
					ce.addParam(tablename);
					ce.addParam(cdb2.getColname());
					ce.addParam(tableschema.trim());
					sr = ce.runQueryCloseCon(sqlPk);
					// The flag defaults to false and becomes true when the key query returns at
					// least one row.
					column.setBPK(false);
					if (sr!=null&&sr.getRowCount()>0)
						column.setBPK(true);
					column.setRemarks(cdb2.getRemarks());
					columns.add(column);
								
				}
			}	
		}catch (NumberFormatException nfe){
			_logger.error(nfe);
			throw DatabaseExceptionFactory.getException("DB2","数据格式化异常:"+nfe.getMessage());			
		}catch (SQLException se) {
			_logger.error(se);
			JAFDatabaseException de = DatabaseExceptionFactory.getException("DB2","数据库查询异常。",se);
			throw de;
		}
	}

	
	/**
	 * @return 返回 columns。
	 */
	public List getColumns() {
		return columns;
	}

	/**
	 * @return 返回 tablename。
	 */
	public String getTablename() {
		return tablename;
	}

	/**
	 * @return 返回 tableremarks。
	 */
	public String getTableremarks() {
		return tableremarks;
	}

	
	/**
	 * 数据库字段类型和DTO字段类型相匹配
	 * 
	 * @param dataBaseType
	 * @return
	 */
	public String getDtoFieldType(String dataBaseType) {
		String tmp = (String)map.get(dataBaseType);
		if(tmp==null){
			_logger.error("未找到类型："+dataBaseType);
		}
		return tmp;
	}


	/**
	 * @param tablename 要设置的 tablename。
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * @param tableremarks 要设置的 tableremarks。
	 */
	public void setTableremarks(String tableremarks) {
		this.tableremarks = tableremarks;
	}


	public String toString(){
		return "TableName:"+this.tablename;
	}

	public void setSqlExecutorFactory(SQLExecutorFactory sqlExecutorFactory) {
		this.sqlExecutorFactory = sqlExecutorFactory;
	}

	/**
	 * @return Returns the tableschema.
	 */
	public String getTableschema() {
		return tableschema;
	}

	/**
	 * @param tableschema The tableschema to set.
	 */
	public void setTableschema(String tableschema) {
		this.tableschema = tableschema;
	}

}
