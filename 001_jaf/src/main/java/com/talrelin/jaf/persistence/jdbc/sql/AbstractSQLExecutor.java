/*
 * Runs SQL statements and stored procedures over a single JDBC connection and turns result rows
 * into SQLResults. The connection comes either from an IDataSource or from the caller. SQLResults
 * holds the column names, a flat list of values and one bean per row. Callers queue positional
 * parameters with the addParam methods and then call one run method. That method binds the queue
 * by Java type, executes the statement and empties the queue in a finally block, whether it
 * succeeds or fails. The last prepared statement and its SQL text are kept between calls so a
 * repeated update can reuse them. The CloseCon variants release the connection afterwards, and
 * timings go to ServiceStatistics when statistics is on.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.common.statistics.ServiceStatistics;
import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;
import com.talrelin.jaf.persistence.util.Constants;
import com.talrelin.jaf.persistence.util.NamingConvention;
import com.talrelin.jaf.persistence.util.SqlUtil;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The string values "ORACLE" and "DB2" in databaseType change how runQuery executes and rewrites
 * statements. Other values take the generic paths.
 */
public abstract class AbstractSQLExecutor implements SQLExecutor {
	
    private static Log _logger = LogFactory.getLog(AbstractSQLExecutor.class);

    /*用于标识Excutor使用-内部连接池或是外部传入的Connection*/
    protected int connectDatabaseType = USE_DATASOURCE;

    /**
     * 标识连接类型-连接池
     */
     public static int USE_DATASOURCE = 1;
     /**
      * 标识连接类型-外部传入
      */
     public static int USE_CONNECTION = 2;

    /**
     * Every run method uses this connection. For pooled connections closeConnection sets it to
     * null, after which runQuery and runStoredProc throw RuntimeException.
     */
    protected Connection conn = null;
    protected IDataSource dataSource = null;
    /**
     * Default row cap for the overloads that take no limit. A value of 0 means no cap, because
     * setMaxRows(0) and the limit check in translate2SQLResults both treat 0 as unlimited.
     */
    protected int maxRows = 1000;
    /**
     * Queued parameter values, stored 0-based here and bound at index + 1. The entry at each index
     * is paired with the entry at the same index in isStoredProcOutParam.
     */
    protected ArrayList params = null;
    /**
     * One flag per queued value. TRUE marks a stored procedure out parameter, whose value is used
     * only to pick the JDBC type to register.
     */
    protected ArrayList isStoredProcOutParam = null;
    /**
     * Seconds passed to setQueryTimeout, and only when positive. In runQuery the timeout is set
     * only on the query or ORACLE branch.
     */
    protected int timeoutInSec = 0;
    /**
     * Statement kept from the previous runQuery, with lastSQL holding the text it was prepared
     * from. closePrepStatement clears both together, so stored text never outlives its statement.
     */
    protected PreparedStatement prepStatement = null;
    protected String lastSQL = null;
    /**
     * runQuery resets this to 0 at its start, and only executeUpdate sets it, so it stays 0 after
     * a query.
     */
    protected int numRecordsUpdated = 0;
    protected String databaseType; 				//Database type, e.g. ORACLE, DB2
    protected int sqlAutoCompleteStrategy = Constants.SQL_AUTO_COMPLETE_NONE; 	//NONE - 100% let JDBC Driver deal it; APPEND - auto append sql
    											//for the DBMS optimze its query plan

    protected boolean statistics = false; 
  
    /**
     * Set by isSelectStatement for matching SELECT text or by setSelectForUpdate. It is cleared
     * only for VALUES text or through the setter, so its value carries over from one call to the
     * next.
     */
    protected boolean isSelectForUpdate = false;
    /**
     * Borrows a connection from the data source immediately and marks it as pooled so
     * closeConnection returns it. maxRecords becomes the default limit.
     */
    protected AbstractSQLExecutor(String databaseType, IDataSource dataSource, int maxRecords) 
    	throws JAFDatabaseException {
 		
    	this.dataSource = dataSource;
        try {
            this.conn = dataSource.getConnection();
        } catch (SQLException e) {
        	_logger.error("获取数据连接出错。", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "获取数据连接出错.",e);
        }
        this.connectDatabaseType = USE_DATASOURCE;
        this.databaseType = databaseType;
        this.maxRows = maxRecords;
        this.params = new ArrayList();
        this.isStoredProcOutParam = new ArrayList();
    }
 
    /**
     * Works on a connection owned by the caller. It is marked USE_CONNECTION so closeConnection
     * never releases it, and a null connection is rejected with an exception.
     */
    protected AbstractSQLExecutor(String databaseType, Connection conn, int maxRecords) 
    	throws JAFDatabaseException {
 		this.conn = conn;
 		if(conn == null)
 		{
 			_logger.error("Connection 为空。");
 			throw DatabaseExceptionFactory.getException(this.databaseType, "获取数据连接出错，Connection为空");
 		}
 		this.connectDatabaseType = USE_CONNECTION;
        this.databaseType = databaseType;
        this.maxRows = maxRecords;
        this.params = new ArrayList();
        this.isStoredProcOutParam = new ArrayList();
    }
 

    public int getNumRecordsUpdated() {
        return this.numRecordsUpdated;
    }

    public int getTimeoutInSec() {
        return this.timeoutInSec;
    }

    public void setTimeoutInSec(int timeoutInSec) {
        this.timeoutInSec = timeoutInSec;
    }

    /**
     * Cancels only the statement cached in prepStatement and does nothing if none is cached.
     * runStoredProc uses its own CallableStatement, which this method cannot reach.
     */
    public void cancelQuery() throws JAFDatabaseException {
        try {
            if (this.prepStatement != null) {
                this.prepStatement.cancel();
            }
        } catch (SQLException e) {
        	_logger.error("终止查询异常.", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "终止查询异常.",e);
        }
    }

    /**
     * Empties both lists together so they stay aligned by index. Every run method calls this in
     * its finally block.
     */
    public void clearParams() {
        this.params.clear();
        this.isStoredProcOutParam.clear();
    }

    public void addParam(List p) {
        this.params.addAll(p);
    }

    /**
     * Queues an input parameter at the next position. Its 1-based position is the number of
     * parameters already queued plus one.
     */
    public void addParam(Object p) {
        this.params.add(p);
        this.isStoredProcOutParam.add(Boolean.FALSE);
    }

    /**
     * The primitive overloads box their value so the binders' instanceof checks choose the
     * matching setter. For example, addParam(5L) is bound with setLong.
     */
    public void addParam(int p) {
        this.addParam(new Integer(p));
    }

    public void addParam(long p) {
        this.addParam(new Long(p));
    }

    public void addParam(double p) {
        this.addParam(new Double(p));
    }

    public void addParam(boolean p) {
        this.addParam(new Boolean(p));
    }

    public void addParam(float p) {
        this.addParam(new Float(p));
    }

    public void addParam(short p) {
        this.addParam(new Short(p));
    }

    /**
     * Queues an out parameter whose value's class decides the JDBC type registered for it. The
     * value itself is never sent.
     */
    public void addStoredProcOutParam(Object p) {
        this.params.add(p);
        this.isStoredProcOutParam.add(Boolean.TRUE);
    }

    /**
     * Queues a placeholder of the requested class only to carry its type. For example,
     * Integer.class queues 0, and runStoredProc then registers Types.INTEGER. The time-based
     * placeholders use the current time, which does not matter because out values are never bound.
     */
    public void addStoredProcOutParam(Class type) {
        if (type == String.class) {
            this.params.add("0");
        } else if (type == Boolean.class) {
            this.params.add( Boolean.TRUE);
        } else if (type == Integer.class) {
            this.params.add(Integer.valueOf("0"));
        } else if (type == Short.class) {
            this.params.add(Short.valueOf("0"));
        } else if (type == Long.class) {
            this.params.add(Long.valueOf("0"));
        } else if (type == Double.class) {
            this.params.add(Double.valueOf("0"));
        } else if (type == Float.class) {
            this.params.add(Float.valueOf("0"));
        } else if (type == BigDecimal.class) {
            this.params.add(BigDecimal.valueOf(0));
        } else if (type == Time.class) {
            this.params.add(new Time(System.currentTimeMillis()));
        } else if (type == Date.class) {
            this.params.add(new Date(System.currentTimeMillis()));
        } else if (type == Timestamp.class) {
            this.params.add(new Timestamp(System.currentTimeMillis()));
        }
        this.isStoredProcOutParam.add(Boolean.TRUE);
    }

    /**
     * Counts both input and out parameters.
     */
    public int getCountParams() {
        return this.params.size();
    }

    /**
     * Calls a stored procedure with the queued parameters. It returns the translated rows when
     * isQuery is true, and in every case the out values in parameter order.
     */
    public SQLResults runStoredProc(String procName, boolean isQuery, Class resultClass, int limit) throws JAFDatabaseException 
    {	
        if(this.conn == null)
            throw new RuntimeException("当前连接为空");

        // On the query path this object is replaced by the translated result, so the size passed
        // here only matters for updates.
        SQLResults rc = new SQLResults(this.databaseType, this.params.size());
        // Builds JDBC escape call syntax with one marker per queued parameter. For example, three
        // parameters give "{call P(?,?,?)}" and none gives "{call P()}".
        StringBuffer cmd = new StringBuffer("{call " + procName + "(");

        for (int i = 0; i < this.params.size(); i++) {
            cmd.append("?");

            if (i < (this.params.size() - 1)) {
                cmd.append(",");
            }
        }
        cmd.append(")}");

        long startTime = 0;
        if(isStatistics()) startTime = System.currentTimeMillis();
        
        CallableStatement cstmt = null;
        try {
            cstmt = this.conn.prepareCall(cmd.toString());
            for (int idx = 0; idx < this.params.size(); idx++) 
            {
                Object o = this.params.get(idx);
                // The cast needs a flag at every index that has a value.
                boolean isOut = ((Boolean) this.isStoredProcOutParam.get(idx)).booleanValue();

                // Each branch either registers an out parameter with the JDBC type matching the
                // Java class or binds the input with the matching typed setter. Positions are
                // 1-based.
                if (o instanceof Integer) 
                {
                    int val = ((Integer) o).intValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.INTEGER); } 
                    else { cstmt.setInt(idx + 1, val); }
                } 
                else if (o instanceof Short) 
                {
                    short val = ((Short) o).shortValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.SMALLINT); } 
                    else { cstmt.setShort(idx + 1, val); }
                } 
                else if (o instanceof String) 
                {
                    String val = (String) o;
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.VARCHAR); } 
                    else { cstmt.setString(idx + 1, val); }
                } 
                else if (o instanceof Double) 
                {
                    double val = ((Double) o).doubleValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.DOUBLE); } 
                    else { cstmt.setDouble(idx + 1, val); }
                } 
                else if (o instanceof Float) 
                {
                    float val = ((Float) o).floatValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.FLOAT); } 
                    else { cstmt.setFloat(idx + 1, val); }
                } 
                else if (o instanceof Long) 
                {
                    long val = ((Long) o).longValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.BIGINT); } 
                    else { cstmt.setLong(idx + 1, val); }
                } 
                else if (o instanceof Boolean) 
                {
                    boolean val = ((Boolean) o).booleanValue();
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.BIT); }
                    else { cstmt.setBoolean(idx + 1, val); }
                } 
                else if (o instanceof Timestamp) 
                {
                    Timestamp val = (Timestamp) o;
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.TIMESTAMP); } 
                    else { cstmt.setTimestamp(idx + 1, val); }
                } 
                else if (o instanceof Date) 
                {
                    Date val = (Date) o;
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.DATE); } 
                    else { cstmt.setDate(idx + 1, val); }
                } 
                else if (o instanceof Time) 
                {
                    Time val = (Time) o;
                    if (isOut) { cstmt.registerOutParameter(idx + 1, Types.TIME); } 
                    else { cstmt.setTime(idx + 1, val); }
                } 
                else if(o instanceof BigDecimal)
                {
                	BigDecimal val = (BigDecimal) o;
                	if(isOut) { cstmt.registerOutParameter(idx + 1, Types.DECIMAL); }
                	else { cstmt.setBigDecimal(idx + 1, val); }                	
                }else 
                {
                    // Any other class, including null, stops the call. The finally block still
                    // clears the queue and closes the statement.
                    throw DatabaseExceptionFactory.getException(this.databaseType, "Unknown parameter type: param " + idx);
                }
            }

            // isQuery chooses between executeQuery followed by translation, with limit capping the
            // rows read, and executeUpdate, whose count is not stored.
            if (isQuery) {
                ResultSet rs = cstmt.executeQuery();
                rc = translate2SQLResults(rs, getDatabaseType(), resultClass, limit);
            } else {
                cstmt.executeUpdate();
            }

            // Out values are read after execution. Input positions get the string "null" so that
            // rc's parameter list lines up with the queue: for a queue of [input 5, out Integer]
            // the list is ["null", returned value].
            for (int idx = 0; idx < this.params.size(); idx++) 
            {
                if (((Boolean) this.isStoredProcOutParam.get(idx)).booleanValue())
                    rc.addParam(cstmt.getObject(idx + 1));
                else
                    rc.addParam("null"); // Storage slot for non-out parms
            }
        } catch (SQLException e) {
        	_logger.error("运行存储过程错误:" + procName, e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "运行存储过程错误:" + procName,e);
        } finally
        {
        	// The callable statement is closed on every call, unlike runQuery, which keeps its
        	// statement.
        	clearParams();
        	try
        	{
        		if(cstmt != null) cstmt.close();
        	} catch (SQLException e) {
        		//ignore
        	}
        }
        
        // Reached only when the call succeeds, so failed calls are never timed.
        if(isStatistics()) doStatistics(procName, System.currentTimeMillis() - startTime);
        
        return rc;
    }

    public SQLResults runStoredProcExecCloseCon(String procName) throws JAFDatabaseException {
        try 
        {
            // Runs as an update with the default row cap. The finally block releases the
            // connection even when the call throws.
            return this.runStoredProc(procName, false, null, this.maxRows);
        } finally 
        {
            closeConnection();
        }
    }

    public SQLResults runStoredProcQueryCloseCon(String procName, Class resultClass, int limit) throws JAFDatabaseException {
        try 
        {
            // The finally block releases the connection even when the query throws.
            return this.runStoredProc(procName, true, resultClass, limit);
        } finally 
        {
            closeConnection();
        }
    }

    public SQLResults runStoredProcQueryCloseCon(String procName, Class resultClass) throws JAFDatabaseException {
        return this.runStoredProcQueryCloseCon(procName, resultClass, this.maxRows);
    }

    public SQLResults runQuery(String lastSQL, Class resultClass) throws JAFDatabaseException {
        return this.runQuery(lastSQL, resultClass, this.maxRows);
    }

	/**
	 * isQuery true forces SELECT handling without looking at the text.
	 */
	public SQLResults runQuery(String lastSQL, Class resultClass, boolean isQuery) throws JAFDatabaseException 
	{
		return this.runQuery(lastSQL, resultClass, 1, this.maxRows, isQuery);
	}
    
    public SQLResults runQuery(String lastSQL, Class resultClass, int limit) throws JAFDatabaseException {
    	// Starts at the first row, and the statement kind is detected from the text.
    	return runQuery(lastSQL, resultClass, 1, limit);
    }

    public SQLResults runQuery(String lastSQL, Class resultClass, int startRow, int limit) throws JAFDatabaseException {
    	return runQuery(lastSQL, resultClass, startRow, limit, false);
    }

    /**
     * Runs one statement, paging with a 1-based startRow and a limit. It returns SQLResults for
     * SELECT and VALUES text. For any other statement it returns null and leaves the affected row
     * count in numRecordsUpdated.
     */
    public SQLResults runQuery(String lastSQL, Class resultClass, int startRow, int limit, boolean isQuery) throws JAFDatabaseException 
    {   	
        int i;

        if (startRow < 1) {
            throw new IllegalArgumentException("起始位置应该大于等于1.");
        }

        // A limit of 0 passes this check and means no row cap.
        if (limit < 0) {
            throw new IllegalArgumentException("最大记录条数应该为正数.");
        }

        if(this.conn == null)
            throw new RuntimeException("当前连接为空");

        SQLResults returnDTS = null;
        ResultSet rs = null;
        this.numRecordsUpdated = 0;

        if (_logger.isDebugEnabled()) {
            _logger.debug("运行 SQL:" + lastSQL + "; Params:" + this.params);
        }
        
        long startTime = 0;
        if(isStatistics()) startTime = System.currentTimeMillis();
        
        boolean same_sql = false;
        boolean isSelect = false;
        
        // When isQuery is true, isSelectStatement is skipped, so isSelectForUpdate keeps whatever
        // value it had before.
        if(isQuery)
        	isSelect = true;
        else{
        	isSelect = isSelectStatement(lastSQL);
        }
        
        // reqRows is the number of rows to fetch from the top so the whole page is covered.
        // startRow 21 with limit 10 gives 30. With limit 0 it stays 0, which setMaxRows treats as
        // no limit.
        int reqRows = limit;
		if(startRow>1 && limit >0)
			reqRows += startRow -1;
        // The comparison is against the text stored at the end of the previous run, which may
        // include an appended FETCH FIRST clause.
        if (lastSQL.equals(this.lastSQL)) 
        	same_sql = true;
        try 
        {    	
        	// A new plain statement is prepared for non-query SQL only when the text differs
        	// from the previous run. Repeating the same update reuses
        	// prepStatement with fresh parameters. SELECT FOR UPDATE also gets a plain,
        	// forward-only statement.
        	if (!same_sql || isSelect) closePrepStatement();
        	// Select-for-update statements use the default forward-only type, so the row skipping
        	// further down uses next instead of absolute.
        	if ((!same_sql && !isSelect) ||	//如果不是查询SQL 则每次都获得新的 PrepareStatement
        			(isSelect && isSelectForUpdate)) //如果是SELECT FOR UPDATE 则多次获得PrepareStatement
        	{
                this.prepStatement = this.conn.prepareStatement(lastSQL);
            } 
	        else if (isSelect && !isGetSequence(lastSQL))
	        {	        	
	        	//针对DB2 SQL FILTER首次执行时设置为FETCH FIRST n ROWS ONLY 以提高查询性能
	        	if ("DB2".equals(databaseType) && sqlAutoCompleteStrategy == Constants.SQL_AUTO_COMPLETE_APPEND) 
	        	{
	        		// FETCH FIRST is appended only for DB2 with strategy APPEND, a positive limit and
	        		// no FETCH FIRST already in the text. It is placed before WITH UR because that
	        		// isolation clause has to stay last. Example: "SELECT * FROM T WITH UR" with
	        		// startRow 1 and limit 50 becomes "SELECT * FROM T FETCH FIRST 50 ROWS ONLY
	        		// WITH UR".
	        		if (lastSQL.toUpperCase().indexOf("FETCH FIRST") < 0 && limit > 0) 
	        	    { 	                
	        			if (reqRows > 0) 
	                    {
	        				// idx - 1 drops the single character just before WITH UR before
	        				// inserting the clause. When the text starts with WITH UR (idx 0), the
	        				// clause is appended at the end instead.
	        				int idx = lastSQL.toUpperCase().indexOf("WITH UR");
	        				if (idx > 0)
	        					lastSQL = lastSQL.substring(0, idx - 1) + " FETCH FIRST " + reqRows + " ROWS ONLY WITH UR";
	        				else
	        					lastSQL = lastSQL + " FETCH FIRST " + reqRows + " ROWS ONLY";
	                    }
	        	    }
	        	}
                // The scroll-insensitive, read-only type is what lets rs.absolute jump past the
                // rows before startRow.
                this.prepStatement = this.conn.prepareStatement(lastSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        } 
	        else if (isGetSequence(lastSQL)) {
	            // Sequence fetches get a plain statement, with no row cap and no paging.
	            this.prepStatement = this.conn.prepareStatement(lastSQL);
	        }
        	
            // Stores the text as executed, after any FETCH FIRST rewrite.
            this.lastSQL = lastSQL;

            // Binds the same Java types as runStoredProc. A null value or any other class stops
            // the run.
            for (i = 0; i < this.params.size(); i++) 
            {
                Object o = this.params.get(i);

                if (o instanceof Integer) {
                    int val = ((Integer) o).intValue();
                    prepStatement.setInt(i + 1, val);
                } else if (o instanceof Short) {
                    short val = ((Short) o).shortValue();
                    prepStatement.setShort(i + 1, val);
                } else if (o instanceof String) {
                    String val = (String) o;
                    prepStatement.setString(i + 1, val);
                } else if (o instanceof Double) {
                    double val = ((Double) o).doubleValue();
                    prepStatement.setDouble(i + 1, val);
                } else if (o instanceof Float) {
                    float val = ((Float) o).floatValue();
                    prepStatement.setFloat(i + 1, val);
                } else if (o instanceof Long) {
                    long val = ((Long) o).longValue();
                    prepStatement.setLong(i + 1, val);
                } else if (o instanceof Boolean) {
                    boolean val = ((Boolean) o).booleanValue();
                    prepStatement.setBoolean(i + 1, val);
                } else if (o instanceof String) {
                    String val = (String) o;
                    prepStatement.setString(i + 1, val);
                } else if (o instanceof Timestamp) {
                    Timestamp val = (Timestamp) o;
                    prepStatement.setTimestamp(i + 1, val);
                } else if (o instanceof Date) {
                    Date val = (Date) o;
                    prepStatement.setDate(i + 1, val);
                } else if(o instanceof BigDecimal)
                {
                	BigDecimal val = (BigDecimal) o;
                	prepStatement.setBigDecimal(i + 1, val);
                } else if (o instanceof Time) {
                    Time val = (Time) o;
                    prepStatement.setTime(i + 1, val);
                } else {
                	// The queue is emptied before the throw, and the finally block empties it
                	// again.
                	clearParams();
                    throw DatabaseExceptionFactory.getException(this.databaseType, 
                    		"参数类型错误! param:" + o);
                }
            }

            // Outside ORACLE, non-select text runs executeUpdate here with no query timeout. On
            // ORACLE, updates go to the else branch, so the timeout applies to them.
            if (!this.databaseType.equals("ORACLE") && 
            		!isSelect && !isSelectForUpdate)
            {
                prepStatement.setMaxRows(limit);
                this.numRecordsUpdated = prepStatement.executeUpdate();
            } 
            else 
            {
                if (this.timeoutInSec > 0) {
                    prepStatement.setQueryTimeout(this.timeoutInSec);
                }
                // Capping at reqRows lets the driver stop at the last row of the requested page.
                if (isSelect && !isGetSequence(lastSQL))
                {
                	prepStatement.setMaxRows(reqRows);
                    rs = prepStatement.executeQuery();
                    // Moves the cursor onto row startRow - 1 so that the next() in
                    // translate2SQLResults reads startRow first. For example, startRow 21 moves to
                    // row 20.
                    if (startRow > 1) 
                    {
                    	if(!isSelectForUpdate) rs.absolute(startRow - 1); 
                    	else
                    	{
                    		// The forward-only cursor of a select-for-update statement is stepped
                    		// startRow - 1 times.
                    		for(int j=1; j < startRow; j++)
                    			rs.next();
                    	}
                    }
                } 
                else if (isGetSequence(lastSQL)) {
                    rs = prepStatement.executeQuery();
                }
                else {
                    // Reached for non-select text on ORACLE, or when isSelectForUpdate is set and
                    // the text is not a select.
                    this.numRecordsUpdated = prepStatement.executeUpdate();
                }
            }
            if (isSelect) {
                returnDTS = translate2SQLResults(rs, getDatabaseType(), resultClass, limit);
            }
        } catch (SQLException e) {
        	_logger.error("运行 SQL 错误:" + lastSQL);
            throw DatabaseExceptionFactory.getException(this.databaseType,
                "运行 SQL 错误: " + lastSQL,e);
        } finally 
        {
        	// Only the result set is closed here, not the statement, so a repeated update can
        	// reuse it. The next SELECT or a different text closes it.
        	clearParams();
        	try
            {
            	if(rs != null) rs.close();
            } catch (SQLException e) { 
            	//ignore
            }
        }
        long endTime = System.currentTimeMillis();
        
        // Recorded only on success and keyed by the executed text, which may have been rewritten.
        if(isStatistics())
        	doStatistics(lastSQL, endTime - startTime);
        
		_logger.debug("cost time:" + (endTime-startTime));

        return returnDTS;
    }

    public int getQueryRowCountCloseCon(String lastSQL) throws JAFDatabaseException {
    	return this.getQueryRowCountCloseCon(lastSQL, 0);
    }

    /**
     * Counts rows by running the query on a new scrollable statement, moving to the last row and
     * reading its row number. An empty result gives 0. A positive limit caps the count: 250
     * matching rows with limit 100 give 100, while 0 counts all rows. The connection is released
     * on every path.
     */
    public int getQueryRowCountCloseCon(String lastSQL, int limit) throws JAFDatabaseException {
        ResultSet rs = null;
        int i;
        int count = 0;

        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("Run SQL:" + lastSQL + "; Params:" + this.params);
        }
        
        long startTime = 0;
        if(isStatistics()) startTime = System.currentTimeMillis();
        
        try 
        {
            // Drops any cached statement and its text, so the next runQuery prepares a new
            // statement.
            closePrepStatement();
            prepStatement = this.conn.prepareStatement(lastSQL,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (i = 0; i < this.params.size(); i++) 
            {
                Object o = this.params.get(i);
                if (o instanceof Integer) {
                    int val = ((Integer) o).intValue();
                    prepStatement.setInt(i + 1, val);
                } else if (o instanceof Short) {
                    short val = ((Short) o).shortValue();
                    prepStatement.setShort(i + 1, val);
                } else if (o instanceof String) {
                    String val = (String) o;
                    prepStatement.setString(i + 1, val);
                } else if (o instanceof Double) {
                    double val = ((Double) o).doubleValue();
                    prepStatement.setDouble(i + 1, val);
                } else if (o instanceof Float) {
                    float val = ((Float) o).floatValue();
                    prepStatement.setFloat(i + 1, val);
                } else if (o instanceof Long) {
                    long val = ((Long) o).longValue();
                    prepStatement.setLong(i + 1, val);
                } else if (o instanceof Boolean) {
                    boolean val = ((Boolean) o).booleanValue();
                    prepStatement.setBoolean(i + 1, val);
                } else if (o instanceof String) {
                    String val = (String) o;
                    prepStatement.setString(i + 1, val);
                } else if (o instanceof Timestamp) {
                    Timestamp val = (Timestamp) o;
                    prepStatement.setTimestamp(i + 1, val);
                } else if (o instanceof Date) {
                    Date val = (Date) o;
                    prepStatement.setDate(i + 1, val);
                } else if(o instanceof BigDecimal)
                {
                	BigDecimal val = (BigDecimal) o;
                	prepStatement.setBigDecimal(i + 1, val);
                } else if (o instanceof Time) {
                    Time val = (Time) o;
                    prepStatement.setTime(i + 1, val);
                } else {
                	clearParams();
                    throw DatabaseExceptionFactory.getException(this.databaseType, 
                    		"参数类型错误! param:" + o);
                }
            }
            
            if (this.timeoutInSec > 0)
                prepStatement.setQueryTimeout(this.timeoutInSec);
            if (limit > 0) {
                prepStatement.setMaxRows(limit);
            } else {
                prepStatement.setMaxRows(0);
            }
            rs = prepStatement.executeQuery();
            
            rs.last();
            count = rs.getRow();
        } catch (SQLException e) {
        	_logger.error("运行SQL错误:" + lastSQL, e);
            closeConnection();
            throw DatabaseExceptionFactory.getException(this.databaseType, "运行SQL错误:" + lastSQL,e);
        } finally 
        {
        	clearParams();
        	closeConnection();
        }
        
        if(isStatistics()) doStatistics(lastSQL, System.currentTimeMillis() - startTime);

        return count;
    }

    /**
     * Reads the column metadata once and builds one DynaProperty per column, named through
     * dbField2DtoField and typed through SqlUtil. For each row it appends every value to the flat
     * list and copies the non-null values into a bean, which is either a new resultClass instance
     * or a BasicDynaBean of those properties. Reading starts at the cursor's current position and
     * stops after limit rows when limit is positive.
     */
    protected SQLResults translate2SQLResults(ResultSet rs, String databaseType, Class resultClass, int limit) throws JAFDatabaseException {
        try 
        {
        	ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();		//字段数量
            SQLResults resultSet = new SQLResults(databaseType, numColumns);
            
            //Add column name information to the return object
            for(int i = 0; i < numColumns; i++){
            	resultSet.addColumnName(rsmd.getColumnName(i+1));
            }
            
            BasicDynaClass dynaClass = null;
            List allColName = resultSet.getColumnNames();
            DynaProperty[] dynaProperties = new DynaProperty[allColName.size()];
            int[] tempTypes = new int[allColName.size()];
            for(int k = 0; k < allColName.size(); k++)
            {
            	tempTypes[k] = rsmd.getColumnType(k+1);
            	String colName = (String)allColName.get(k);
            	dynaProperties[k] = new DynaProperty
            			(dbField2DtoField(colName), SqlUtil.convertSqlTypes2Class(tempTypes[k]));
            }
            
            // BeanUtils.populate sets properties by name, so resultClass needs a public
            // no-argument constructor and property names that match the converted column names.
            // Reflection failures are rethrown with their message only.
            if(resultClass == null)
            {
            	dynaClass = new BasicDynaClass(null, BasicDynaBean.class, dynaProperties);
            }
            int rows=0;
            while (rs.next()) 
            {
            	// Null column values are left out of the map, so the bean keeps its default for
            	// that property. The flat list still receives the null, so positions line up with
            	// columns.
            	HashMap map = new HashMap();
                for (int columnIndex = 0; columnIndex < numColumns; columnIndex++) 
                {
                	Object tempObject = getTargetDataObject(rs, columnIndex + 1, tempTypes[columnIndex]);
                	if(tempObject instanceof Blob)
                	{
                		resultSet.add((Blob)tempObject);
                		if(tempObject != null)
                			map.put(dynaProperties[columnIndex].getName(), tempObject);
                	}else if(tempObject instanceof Clob)
                	{
                		resultSet.add(tempObject);
                		if(tempObject != null)
                			map.put(dynaProperties[columnIndex].getName(), tempObject);
                	}else
                	{
                		resultSet.add(tempObject);
                		if(tempObject != null)
                			map.put(dynaProperties[columnIndex].getName(), tempObject);
                	}
                }
                Object dto = null;
                if(resultClass != null)
                {
                	dto = resultClass.newInstance();
                }else{
                	dto = dynaClass.newInstance();
                }
                BeanUtils.populate(dto, map);
                resultSet.addDto(dto);
                rows++;
                // Caps the rows read even when the driver's max-rows limit is larger, as on the
                // sequence path where none is set.
                if(limit>0 && rows>=limit) {
                	break;
                }
            }
            return resultSet;
        } catch (SQLException e) 
        {
        	_logger.error("生成结果集时出错", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "生成结果集时出错",e);
        }catch (InstantiationException e){
        	_logger.error("生成结果集时出错", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "生成结果集时出错:" + e.getMessage());
        }catch (IllegalAccessException e){
        	_logger.error("生成结果集时出错", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "生成结果集时出错:" + e.getMessage());
        }catch (InvocationTargetException e){
        	_logger.error("生成结果集时出错", e);
            throw DatabaseExceptionFactory.getException(this.databaseType, "生成结果集时出错:" + e.getMessage());
        }
    }


    /**
     * Reads one column according to its JDBC type code. It uses getObject for the listed numeric,
     * character, time and timestamp types, getDate for DATE, raw bytes for BLOB and CLOB, and
     * getString for any other type code. Being protected, it can be overridden by a subclass.
     */
    protected Object getTargetDataObject(ResultSet rs, int colNo, int colType) throws SQLException
    {
    	Object result = null;
        switch (colType) {
        case Types.BOOLEAN:
            result = rs.getObject(colNo);
            break;
        case Types.TINYINT:
            result = rs.getObject(colNo);
            break;
        case Types.SMALLINT:
            result = rs.getObject(colNo);
            break;
        case Types.INTEGER:
            result = rs.getObject(colNo);
            break;
        case Types.BIGINT:
            result = rs.getObject(colNo);
            break;
        case Types.FLOAT:
            result = rs.getObject(colNo);
            break;
        case Types.REAL:
            result = rs.getObject(colNo);
            break;
        case Types.DOUBLE:
            result = rs.getObject(colNo);
            break;
        case Types.NUMERIC:
            result = rs.getObject(colNo);
            break;
        case Types.DECIMAL:
            result = rs.getObject(colNo);
            break;
        case Types.CHAR:
            result = rs.getObject(colNo);
            break;
        case Types.VARCHAR:
            result = rs.getObject(colNo);
            break;
        case Types.DATE:
            result = rs.getDate(colNo);
            break;
        case Types.TIME:
            result = rs.getObject(colNo);
            break;
        case Types.TIMESTAMP:
            result = rs.getObject(colNo);
            break;
        case Types.BLOB:
            result = rs.getBytes(colNo);
            break;
        case Types.CLOB:
            result = rs.getBytes(colNo);
            break;
        default:
            result = rs.getString(colNo);
            break;
        }
        return result;
    }
    
    
    public SQLResults runQuery(String sql) throws JAFDatabaseException {
        // A null result class means each row becomes a BasicDynaBean.
        return this.runQuery(sql, (Class) null);
    }

    public SQLResults runQueryCloseCon(String sql) throws JAFDatabaseException {
        try {
            return this.runQuery(sql);
        } finally {
            closeConnection();
        }
    }

    public SQLResults runQueryCloseCon(String sql, Class resultClass) throws JAFDatabaseException {
        try {
            return this.runQuery(sql, resultClass);
        } finally {
            closeConnection();
        }
    }

	public SQLResults runQueryCloseCon(String sql, Class resultClass, boolean isQuery) 
		throws JAFDatabaseException {
        try {
            return this.runQuery(sql, resultClass, 1, this.maxRows, isQuery);
        } finally {
            closeConnection();
        }
    }

    public SQLResults runQueryCloseCon(String sql, Class resultClass, int startRow, int limit, boolean isQuery) throws JAFDatabaseException {
        try {
            return this.runQuery(sql, resultClass, startRow, limit, isQuery);
        } finally {
            closeConnection();
        }
    }

    /**
     * Classifies the statement by its first six characters after trimming and upper-casing. Text
     * shorter than six characters makes substring throw StringIndexOutOfBoundsException. SELECT
     * and VALUES count as queries. For SELECT text matching FOR, one or more spaces and UPDATE
     * after at least one character, it also sets isSelectForUpdate.
     */
    protected boolean isSelectStatement(String sql) 
    {
        String sql2 = sql.trim().toUpperCase();
        String sql3 = sql2.substring(0, 6);

        if (sql3.equalsIgnoreCase("SELECT")) {
        	/*
        	 * 特别在查询语句操作中添加对查询加锁的处理（select ... for update）
        	 */
        	if(sql2.matches(".+FOR +UPDATE.*")) {
        		isSelectForUpdate = true;
        		return true;
        	} else return true;
        } else if (sql3.equalsIgnoreCase("VALUES")) {
        	isSelectForUpdate = false;
            return true;
        }
        return false;
    }
    
    /**
     * Returns true only for text that starts with VALUES in any case, the form getSequenceAsLong
     * builds. The same six-character minimum applies.
     */
    protected boolean isGetSequence(String sql)
    {
    	StringBuffer sb = new StringBuffer(sql.trim());
    	String sql1 = sb.substring(0, 6);
    	if(sql1.equalsIgnoreCase("VALUES"))
    		return true;
    	else 
    		return  false;
    }

    /**
     * Each transaction and connection-state method below works on the current conn and rethrows
     * any SQLException through DatabaseExceptionFactory. After closeConnection has set a pooled
     * conn to null, they throw NullPointerException.
     */
    public boolean getAutoCommit() throws JAFDatabaseException {
        try {
            return this.conn.getAutoCommit();
        } catch (SQLException e) {
        	_logger.error("获取自动提交状态异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "获取自动提交状态异常.",e);
        }
    }

    public void setAutoCommit(boolean autoCommit) throws JAFDatabaseException {
        try {
            this.conn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
        	_logger.error("设置自动提交状态异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "设置自动提交状态异常.",e);
        }
    }

    public void setTransactionIsolation(int level) throws JAFDatabaseException {
        try {
            this.conn.setTransactionIsolation(level);
        } catch (SQLException e) {
        	_logger.error("设置Transaction级别异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "设置Transaction级别异常.",e);
        }
    }

    public void commitTrans() throws JAFDatabaseException {
        try {
            this.conn.commit();
        } catch (SQLException e) {
        	_logger.error("Commit提交异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "Commit提交异常.",e);
        }
    }

    public void rollbackTrans() throws JAFDatabaseException {
        try {
            this.conn.rollback();
        } catch (SQLException e) {
        	_logger.error("Rollback回滚异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "Rollback回滚异常.",e);
        }
    }

    public void setReadOnly(boolean readOnly) throws JAFDatabaseException {
        try {
            this.conn.setReadOnly(readOnly);
        } catch (SQLException e) {
        	_logger.error("设置只读状态异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "设置只读状态异常.", e);
        }
    }

    public boolean isReadOnly() throws JAFDatabaseException {
        try {
            return this.conn.isReadOnly();
        } catch (SQLException e) {
        	_logger.error("获取只读状态异常.", e);
            throw DatabaseExceptionFactory.getException(databaseType, "获取只读状态异常.", e);
        }
    }

    /**
     * The value is read when each call runs, so a change affects only later calls that take no
     * limit.
     */
    public void setMaxRows(int max) {
        this.maxRows = max;
    }

    public int getMaxRows() {
        return this.maxRows;
    }

    /**
     * Pooled connections go back to the data source and conn becomes null. A connection supplied
     * by the caller is only logged and stays open. The cached statement is not closed here.
     */
    public void closeConnection() {
    	if (this.connectDatabaseType == USE_DATASOURCE) 
    	{
    		this.dataSource.closeConnection(this.conn);
    		this.conn = null;
    	}
    	else
    		_logger.error("外部传入的Connection，AbstractSQLExecutor无法关闭此连接。");
    }

    /**
     * Errors on close are ignored. Clearing lastSQL makes the next runQuery treat any text as new.
     */
    private void closePrepStatement() {
    	if (this.prepStatement != null) {
    		try {
    			this.prepStatement.close();
    		} catch (SQLException e) {
    			//ignore
    		}
    		this.prepStatement = null;
    		this.lastSQL = null;
    	}
    }

    /**
     * Maps a column name to the bean property name used in translate2SQLResults, so the result
     * must match the property names of resultClass.
     */
    protected static String dbField2DtoField(String val) {
    	return NamingConvention.getFieldNameFromColumnName(val);
    }    
    /**
     * Maps a table name to a DTO class name through NamingConvention.
     */
    protected static String dbName2DtoName(String val) {
    	 return NamingConvention.getDtoNameFromTableName(val);
	 }

	public String getDatabaseType() {
		return databaseType;
	}
	
	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * Builds the key under which an execution time is recorded. Line breaks become spaces and the
	 * text is trimmed. Text starting with values or create, in any case, is recorded under one
	 * fixed key, so each sequence name or DDL statement does not get its own entry. For example,
	 * "values (nextval for S )" is recorded as "values (......)". Any other statement is recorded
	 * under its full text.
	 */
	public void doStatistics(String sql, long cost)
	{
		String cacheStatement = sql.replaceAll("\n", " ").trim();
		String statement = cacheStatement;
		
		// The prefix is cut to at most six characters so startsWith can be tested on short text
		// without throwing.
		if(statement.length() > 6)
			statement = cacheStatement.substring(0,6);
		        		
		statement = statement.toLowerCase();
		
		if(statement.startsWith("values")){
			statement = "values (......)";
			ServiceStatistics.record(statement, cost);
		}else if(statement.startsWith("create")){
			statement = "create (......)";
			ServiceStatistics.record(statement, cost);
		}else{
			ServiceStatistics.record(cacheStatement, cost);
		}
	}
	
	public boolean isStatistics() 
	{
		return statistics;
	}

	public void setStatistics(boolean statistics) 
	{
		this.statistics = statistics;
	}

	/**
	 * The class is resolved with Class.forName. ClassNotFoundException is wrapped with its message
	 * and no cause.
	 */
	public SQLResults runQueryCloseCon(String sql, String className)
			throws JAFDatabaseException {
		try {
			return this.runQueryCloseCon(sql, Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw DatabaseExceptionFactory.getException(this.databaseType, e.getMessage(), null);
		}
	}
	
	public SQLResults runQuery(String sql, String className) throws JAFDatabaseException 
	{
		try {
			return this.runQuery(sql, Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw DatabaseExceptionFactory.getException(this.databaseType, e.getMessage(), null);
		}
	}

	/**
	 * Builds "values (nextval for NAME )", which runQuery treats as a query because of the VALUES
	 * prefix and isGetSequence. It returns the value in row 0, column 0 as a long.
	 */
	public Long getSequenceAsLong(String sequenceName) throws JAFDatabaseException {
		String sql = "values (nextval for " + sequenceName + " )";
        long retVal = this.runQuery(sql).getLong(0,0);
        return new Long(retVal);
	}
	
	public Integer getSequenceAsInteger(String sequenceName) throws JAFDatabaseException
	{
		// intValue keeps the low 32 bits, so 2147483648 becomes -2147483648.
		Long seq = getSequenceAsLong(sequenceName);
		return new Integer(seq.intValue());
	}
	
	public Long getSequenceAsLongCloseCon(String sequenceName) throws JAFDatabaseException
	{
		// The pooled connection is released even when the fetch throws.
		try
		{
			return getSequenceAsLong(sequenceName);
		}finally
		{
			closeConnection();
		}
	}
	
	public Integer getSequenceAsIntegerCloseCon(String sequenceName)
			throws JAFDatabaseException 
	{
		try
		{
			return getSequenceAsInteger(sequenceName);
		}finally
		{
			closeConnection();
		}
	}

	public int getConnectDatabaseType() {
		return connectDatabaseType;
	}

	/**
	 * Changes whether closeConnection releases conn. USE_DATASOURCE also requires dataSource to be
	 * non-null.
	 */
	public void setConnectDatabaseType(int connectDatabaseType) {
		this.connectDatabaseType = connectDatabaseType;
	}

	/**
	 * Leaves conn, dataSource and both parameter lists null, so addParam and the run methods fail
	 * on this instance unless a subclass assigns them.
	 */
	public AbstractSQLExecutor ()
	{
		
	}
	/**
	 * @return Returns the sqlAutoCompleteStrategy.
	 */
	public int getSqlAutoCompleteStrategy() {
		return sqlAutoCompleteStrategy;
	}
	/**
	 * @param sqlAutoCompleteStrategy The sqlAutoCompleteStrategy to set.
	 */
	public void setSqlAutoCompleteStrategy(int sqlAutoCompleteStrategy) {
		// Only SQL_AUTO_COMPLETE_APPEND changes the SQL text, and only when databaseType is DB2.
		this.sqlAutoCompleteStrategy = sqlAutoCompleteStrategy;
	}

	/**
	 * 设置安全性执行模式
	 * @param isSelectForUpdate 是否为Select for Update模式
	 */
	public void setSelectForUpdate(boolean isSelectForUpdate) {
		// When set to true, runQuery uses forward-only statements, skips rows with next, and sends
		// non-select text to executeUpdate. A later isSelectStatement call on SELECT text with FOR
		// UPDATE, or on VALUES text, can overwrite it.
		this.isSelectForUpdate = isSelectForUpdate;
	}

}
