/*
 * Reads the column and primary key layout of one table from the Informix system catalog and turns
 * each column into a ColumnInfo. The table id and an SQLExecutorFactory must be set before
 * readInfoFromDB runs. It issues two queries by table id, one for the column rows and one for the
 * primary key index. Key column numbers gathered from the index parts are then matched against
 * each column's number. Each raw type code is split into a nullability flag and a base code, which
 * getDtoFieldType maps to a Java type name through the shared static map.
 */
package com.talrelin.jaf.persistence.jaform.db.informix;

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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InformixTableInfo implements ITableInfo {
	
	private static Log _logger = LogFactory.getLog(InformixTableInfo.class);
	
	//取得column信息的sql
	final static String sqlCol = "SELECT COLNAME, COLNO, COLTYPE, COLLENGTH " +
		" from SYSCOLUMNS where TABID = ? ";

	//取得表PK信息的sql
	final static String sqlPk = 
		"SELECT SYSINDEXES.idxname, SYSINDEXES.part1," +
			"SYSINDEXES.part2," +
			"SYSINDEXES.part3," +
			"SYSINDEXES.part4," +
			"SYSINDEXES.part5," +
			"SYSINDEXES.part6," +
			"SYSINDEXES.part7," +
			"SYSINDEXES.part8," +
			"SYSINDEXES.part9," +
			"SYSINDEXES.part10," +
			"SYSINDEXES.part11," +
			"SYSINDEXES.part12," +
			"SYSINDEXES.part13," +
			"SYSINDEXES.part14," +
			"SYSINDEXES.part15," +
			"SYSINDEXES.part16 "+
		"FROM sysconstraints ,sysindexes where sysindexes.tabid = ? and sysindexes.tabid = sysconstraints.tabid " +
					"and sysconstraints.idxname = sysindexes.idxname " +
					"and sysconstraints.constrtype = 'P' " ;
	
	/**
	 * tableid is the only parameter bound in both catalog queries; tablename is only returned or
	 * used in messages and toString.
	 */
	String tablename;
	String tableremarks;
	Integer tableid;
	/**
	 * Filled by readInfoFromDB, which appends and never clears, so a second call on the same
	 * instance lists every column twice.
	 */
	List columns = new ArrayList();
	
	SQLExecutorFactory sqlExecutorFactory;
	
	/**
	 * Public, static and mutable, so it is shared by every instance; keys are the type codes in
	 * the string form readInfoFromDB stores through setType, after the not-null offset is removed.
	 */
	public static Map map = new HashMap();
	static{
		map.put("11","byte[]");
		map.put("0","String");//CHAR
		map.put("13","String");
		map.put("15","String");
		map.put("12","String");//TEXT
		map.put("7","Date");
		map.put("10","Timestamp");
		map.put("5","BigDecimal");//DECIMAL
		map.put("3","BigDecimal");//FLOAT
		map.put("8","BigDecimal");
		map.put("4","BigDecimal");
		map.put("2","Integer");
		map.put("1","Short");//SMALLINT
		map.put("6","Integer");
	}
		
	public InformixTableInfo(){
		
	}

	/**
	 * Any SQLException, including the ones thrown here for a table with no columns or no primary
	 * key, is caught below and rethrown as a JAFDatabaseException, so a table without a primary
	 * key always fails the read.
	 */
	public void readInfoFromDB(List skipColoumn) throws JAFDatabaseException {
		_logger.debug("readInfoFromDB: " + this);
		SQLExecutor sqlExecutor = null;
		SQLResults results = null;
		
		try{
			sqlExecutor = sqlExecutorFactory.getSQLExecutor();
			sqlExecutor.addParam(tableid);
			results = sqlExecutor.runQueryCloseCon(sqlCol,InformixColumnInfo.class);
			Collection cols = results.getDtoCollection();
			if(cols.size() == 0){
				String msg = "没有查找到表："+tablename+"的相关数据！";
				_logger.error(msg);
				throw new SQLException(msg);
			}
			//利用主键名称找到主键相关字段
			sqlExecutor = sqlExecutorFactory.getSQLExecutor();
			sqlExecutor.addParam(tableid);
			results = sqlExecutor.runQueryCloseCon(sqlPk,InformixPkInfo.class);
			Collection pks = results.getDtoCollection();
			if(pks.size() == 0){
				String msg = "没有查找到表："+tablename+"的PK信息！";
				_logger.error(msg);
				throw new SQLException(msg);
			}
			// Only the first primary key row is used; any further rows are ignored.
			InformixPkInfo pkInfo = (InformixPkInfo) pks.iterator().next();
			_logger.debug(pkInfo);
			// Holds Short values so that contains works against the Short column numbers through
			// Short.equals.
			Set pkCols = new HashSet();
			if(pkInfo.getPart1()!=null){
				pkCols.add(pkInfo.getPart1());
			}
			if(pkInfo.getPart2()!=null){
				pkCols.add(pkInfo.getPart2());
			}
			if(pkInfo.getPart3()!=null){
				pkCols.add(pkInfo.getPart3());
			}
			if(pkInfo.getPart4()!=null){
				pkCols.add(pkInfo.getPart4());
			}
			if(pkInfo.getPart5()!=null){
				pkCols.add(pkInfo.getPart5());
			}
			if(pkInfo.getPart6()!=null){
				pkCols.add(pkInfo.getPart6());
			}
			if(pkInfo.getPart7()!=null){
				pkCols.add(pkInfo.getPart7());
			}
			if(pkInfo.getPart8()!=null){
				pkCols.add(pkInfo.getPart8());
			}
			if(pkInfo.getPart9()!=null){
				pkCols.add(pkInfo.getPart9());
			}
			if(pkInfo.getPart10()!=null){
				pkCols.add(pkInfo.getPart10());
			}
			if(pkInfo.getPart11()!=null){
				pkCols.add(pkInfo.getPart11());
			}
			if(pkInfo.getPart12()!=null){
				pkCols.add(pkInfo.getPart12());
			}
			if(pkInfo.getPart13()!=null){
				pkCols.add(pkInfo.getPart13());
			}
			if(pkInfo.getPart14()!=null){
				pkCols.add(pkInfo.getPart14());
			}
			if(pkInfo.getPart15()!=null){
				pkCols.add(pkInfo.getPart15());
			}
			if(pkInfo.getPart16()!=null){
				pkCols.add(pkInfo.getPart16());
			}
			for(Iterator itCol = cols.iterator();itCol.hasNext();){
				InformixColumnInfo col = (InformixColumnInfo) itCol.next();
				ColumnInfo cinfo = new ColumnInfo();
				cinfo.setName(col.getColname());
				
				//类型编号加256表示该列不允许为空
				int type = col.getColtype().intValue();

				// Worked example: a code of 258 becomes 2 with the column marked not nullable, and
				// getDtoFieldType("2") later gives Integer.
				if(type>=256){
					type-=256;
					cinfo.setBNULL(false);
				} else {
					cinfo.setBNULL(true);					
				}

				// The stripped code is stored, so a not-null TEXT column with code 268 still
				// matches the check for 12 below and gets width -1.
				cinfo.setType(Integer.toString(type));
				
				cinfo.setWidth(col.getCollength().intValue());
				//TEXT 的 width标记为-1
				if(type == 12){
					cinfo.setWidth(-1);
				}
				if(type == 6){
					cinfo.setGenerated(true);	//作为一般serial类型的主键
				}else{
					cinfo.setGenerated(false);
				}
				//INFORMIX不支持identity返回主键
				cinfo.setIdentity(false);
				// A column number absent from every non-null key part leaves the column marked as
				// non-key.
				if(pkCols.contains(col.getColno())){
					cinfo.setBPK(true);
				}else{
					cinfo.setBPK(false);
				}
				
				cinfo.setRemarks("");	//INFORMIX没有注释功能
				
				columns.add(cinfo);
			}
		}catch(NumberFormatException nfe){
			_logger.error(nfe);
			throw DatabaseExceptionFactory.getException("DB2", "数据格式化异常:"
					+ nfe.getMessage());
		}catch (SQLException e) {
			_logger.error(e);
			throw DatabaseExceptionFactory.getException("DB2", "数据库查询异常。", e);
		}
		
	}

	public List getColumns() {
		return columns;
	}


	public String getTablename() {
		return tablename;
	}

	public String getTableremarks() {
		return tableremarks;
	}
	
	//根据column的类型编号返回其在目标pojo中的Class名称。
	public String getDtoFieldType(String s){
		// An unknown code is logged and null is returned, so callers must handle a null type name.
		String type = (String) map.get(s);
		if(type == null){
			_logger.error("未找到类型：" + s);
		}
		return type;
	}


	public void setTablename(String tablename) {
		// A null name throws NullPointerException because of the trim.
		this.tablename = tablename.trim();
	}

	public void setTableremarks(String tableremarks) {
		this.tableremarks = tableremarks;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("TableName:").append(tablename);
		sb.append("TableId:").append(tableid);
		return sb.toString();
	}

	public void setSqlExecutorFactory(SQLExecutorFactory sqlExecutorFactory) {
		this.sqlExecutorFactory = sqlExecutorFactory;
	}

	public Integer getTableid() {
		return tableid;
	}

	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}
}
