package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

import java.util.List;

/**
 * Contract for running SQL with positional parameters. In the retrievers shown, parameters bind in
 * the order they were added and are cleared after every query.
 */
public interface SQLExecutor {

	public final static String EXCEED_STRATEGY_IGNORE = "ignore";

	public final static String EXCEED_STRATEGY_EXCEPTION = "exception";

	/**
	 * 返回最近一次执行 ExecuteNonQuery 所受影响的行
	 */
	public int getNumRecordsUpdated();

	/**
	 * 获取命令执行时的超时信息
	 */
	public int getTimeoutInSec();

	/**
	 * In SQLBatchRetriever20 a timeout of 0 or less is never set on the statement.
	 */
	public void setTimeoutInSec(int timeoutInSeconds);

	public void cancelQuery() throws JAFDatabaseException;

	public void clearParams();

	public void addParam(final List arg);

	/**
	 * SQLBatchRetriever20 binds Integer, Short, String, Double, Float, Long, Boolean, Timestamp,
	 * java.sql.Date, BigDecimal and Time. A null or any other type makes the query throw.
	 */
	public void addParam(final Object arg);

	public void addParam(final int arg);

	public void addParam(final long arg);

	public void addParam(final double arg);

	public void addParam(final boolean arg);

	public void addParam(final float arg);

	public void addParam(final short arg);

	public void addStoredProcOutParam(Object arg);

	public void addStoredProcOutParam(Class arg);

	public int getCountParams();

	public SQLResults runStoredProc(String arg, boolean b, Class arg1,
			int timeout) throws JAFDatabaseException;

	public SQLResults runStoredProcExecCloseCon(
			String storedProcedureCall) throws JAFDatabaseException;

	public SQLResults runStoredProcQueryCloseCon(
			String storedProcedureCall, Class dtoClass, int timeout)
			throws JAFDatabaseException;

	public SQLResults runStoredProcQueryCloseCon(
			String storedProcedureCall, Class dtoClass)
			throws JAFDatabaseException;

	public SQLResults runQuery(String query, Class dtoClass)
			throws JAFDatabaseException;

	/**
	 * In SQLBatchRetriever20 the flag goes to the five-argument runQuery, starting at row 0 with
	 * maxRows as the page size.
	 */
	public SQLResults runQuery(String query, Class dtoClass, boolean firstRowNum)
			throws JAFDatabaseException;

	public SQLResults runQuery(String query, Class dtoClass, int firstRowNum)
			throws JAFDatabaseException;

	public SQLResults runQuery(String query, Class dtoClass, int firstRowNum,
			int pageSize) throws JAFDatabaseException;

	/**
	 * In both retrievers this form only executes and positions the query and returns null; rows
	 * are read afterwards in batches.
	 */
	public SQLResults runQuery(String query, Class dtoClass, int firstRowNum,
			int pageSize, boolean selectForUpdate) throws JAFDatabaseException;

	/**
	 * 返回SQL语句的记录数。
	 * 
	 * @param sql
	 * @return
	 * @throws JAFDatabaseException
	 */
	public int getQueryRowCountCloseCon(String sql)
			throws JAFDatabaseException;

	/**
	 * 返回SQL语句的记录数。
	 * @param sql
	 * @param max_row
	 * @return
	 * @throws JAFDatabaseException
	 */
	public int getQueryRowCountCloseCon(String sql, int max_row)
			throws JAFDatabaseException;

	public SQLResults runQuery(String query) throws JAFDatabaseException;

	public SQLResults runQueryCloseCon(String qry)
			throws JAFDatabaseException;

	public SQLResults runQueryCloseCon(String qry, Class dtoClass)
			throws JAFDatabaseException;

	public SQLResults runQueryCloseCon(String qry, Class dtoClass,
			boolean firstRowNum) throws JAFDatabaseException;

	/**
	 * In SQLBatchRetriever20 this closes the connection in a finally block, so it is closed on
	 * failure as well.
	 */
	public SQLResults runQueryCloseCon(String qry, Class dtoClass,
			int firstRowNum, int pageSize, boolean db2jdbcDriver)
			throws JAFDatabaseException;

	//-----------------------------------------------------------------------
	// 以下方法用于事务的处理。
	//-----------------------------------------------------------------------
	public boolean getAutoCommit() throws JAFDatabaseException;

	public void setAutoCommit(boolean aCommit) throws JAFDatabaseException;

	public void setTransactionIsolation(int isolationLevel)
			throws JAFDatabaseException;

	public void commitTrans() throws JAFDatabaseException;

	public void rollbackTrans() throws JAFDatabaseException;

	public void setReadOnly(boolean readOnly) throws JAFDatabaseException;

	public boolean isReadOnly() throws JAFDatabaseException;

	/**
	 * any rows that are in excess of the LimitField value are discarded. If
	 * this property is set to 0 (the default), all rows should be retuned. Note
	 * that there may be optimizations implemented with using this property, so
	 * an SQLException may be thrown if you attempt to rereieve more rows than
	 * you have specified in this field. In other words, we imposed a maximum
	 * value hold on the data that can be retrieved from the SQL call. Thus, if
	 * an application executes a runQuery("SELECT * FROM myTable", ref Ret),
	 * Ret.RowCount represents the number of rows that matched the query (may be
	 * more or less than LimitRecords). Ret does nbot, however, include more
	 * records than MaxRecords.
	 * <p>
	 * The default value is 0 (no limit).
	 * 
	 * @param max
	 */
	public void setMaxRows(int max);

	/**
	 * The maximum number of rows the jdbc driver should return from an executed
	 * statement. If a SQL query retrieves more rows of data than specified by
	 * this field, only this maximum number of rows will be returned.
	 * 
	 * @return
	 */
	public int getMaxRows();

	/**
	 * 关闭连接。
	 */
	public void closeConnection();

	public String getDatabaseType();

	public void setDatabaseType(String dbType);


	//----------------------------------------------------------------------
	// 统计功能
	//-----------------------------------------------------------------------

	/**
	 * 进行统计。
	 */
	public void doStatistics(String name, long time);

	/**
	 * 判断是否进行统计。
	 */
	public boolean isStatistics();

	/**
	 * 设置是否 统计。
	 */
	public void setStatistics(boolean statistics);
	
	public SQLResults runQueryCloseCon(String qry, String databaseType)
			throws JAFDatabaseException ;

	public SQLResults runQuery(String qry, String databaseType)
			throws JAFDatabaseException;
			
	public Long getSequenceAsLong(String seqName) throws JAFDatabaseException;
	public Integer getSequenceAsInteger(String seqName) throws JAFDatabaseException;
	public Long getSequenceAsLongCloseCon(String seqName) throws JAFDatabaseException ;
	public Integer getSequenceAsIntegerCloseCon(String seqName) throws JAFDatabaseException;

	public int getConnectDatabaseType();

	public void setConnectDatabaseType(int ConnectDatabaseType);
	
	/**
	 * 获取预编译SQL语句的检查策略。
	 * @return
	 */
	public int getSqlAutoCompleteStrategy();
	
	/**
	 * 设置预编译SQL语句的检查策略。
	 */
	public void setSqlAutoCompleteStrategy(int complete);
	
	public void setSelectForUpdate(boolean selectForUpdate);

}
