/*
 * Runs SQL against the inherited JDBC connection, binding the positional parameters collected on
 * the executor before each call and returning select rows as SQLResults. Every runQuery overload
 * funnels into the five-argument version, which chooses between reusing or re-preparing the
 * PreparedStatement, appends a DB2 row cap when configured, binds parameters by Java type and
 * positions the cursor at the requested start row. The exceed-row-limit strategy wraps the
 * two-argument runQuery: "exception" fetches one row more than maxRows and fails if that extra row
 * arrives. Parameters are cleared after every run, success or failure, so they must be added again
 * before the next call.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;
import com.talrelin.jaf.persistence.util.Constants;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CLASS_BEGIN:SQLExecutor20<br/>
 * <p>JAF中SQLExecutor实现类,通常通过SQLExecutorFactory获取</p><br/>
 */
public class SQLExecutor20 extends AbstractSQLExecutor {

    /** Log服务 */
    private static Log _logger = LogFactory.getLog(SQLExecutor20.class);

    /** 超过行限制策略 */
    private String exceedRowLimitStrategy = "ignore";

    /**
     * 构造函数
     * 
     * @param databaseType 数据库类型
     * @param dataSource 数据资源
     * @param maxRows 最大记录数
     * @param exceedRowLimitStrategy 超过行限制策略
     * @throws JAFDatabaseException
     */
    public SQLExecutor20(String databaseType, IDataSource dataSource, int maxRows,
            String exceedRowLimitStrategy) throws JAFDatabaseException {
        // The parent sets up the connection source, database type and maxRows; only the strategy
        // is kept here.
        super(databaseType, dataSource, maxRows);
        this.exceedRowLimitStrategy = exceedRowLimitStrategy;
    }

    /**
     * 构造函数
     * 
     * @param databaseType 数据库的类型
     * @param connection 数据库连接
     * @param maxRows 最大纪录数
     * @param exceedRowLimitStrategy 超过行限制策略
     * @throws JAFDatabaseException
     */
    public SQLExecutor20(String databaseType, Connection connection, int maxRows,
            String exceedRowLimitStrategy) throws JAFDatabaseException {
        super(databaseType, connection, maxRows);
        this.exceedRowLimitStrategy = exceedRowLimitStrategy;
    }

    /**
     * 执行sql语句,并返回一个查询结果集.
     * @see SQLExecutor#runQuery(String, Class)
     * @see com.talrelin.jaf.persistence.jdbc.sql.AbstractSQLExecutor#runQuery(java.lang.String, java.lang.Class)
     * @param sql要执行的sql语句
     * @return 包含查询结果的SQLResults对象
     * @param resultClass 要返回的javabean的类 可以为null
     * @throws JAFDatabaseException 策略为"exception"且查询结果超过最大记录数时抛出
     */
    @Override
    public SQLResults runQuery(String sql, Class resultClass)
            throws JAFDatabaseException {
        // Stays null when the strategy is neither "ignore" nor "exception", so such a
        // configuration returns null.
        SQLResults results = null;

        // 1. 如果超过行限制策略为"ignore"
        if (exceedRowLimitStrategy.equalsIgnoreCase("ignore")) {
            return super.runQuery(sql, resultClass);

        } else if (exceedRowLimitStrategy.equalsIgnoreCase("exception")) {
            // 2. 超过行限制策略为"exception"时,如果语句类型不为select语句,则直接调用父类实现
            if (!isSelectStatement(sql)) {
                return super.runQuery(sql, resultClass);
            }

            // 3. 超过行限制策略为"exception",并当前语句类型为select语句
            results = runQuery(sql, resultClass, maxRows > 0 ? maxRows + 1 : 0);

            // With maxRows 1000 the query asks for 1001 rows; getting 1001 back proves more than
            // 1000 exist, so the error is raised instead of silently truncating.
            if (maxRows > 0 && results.getRowCount() >= maxRows + 1) {
                throw DatabaseExceptionFactory.getException(databaseType,
                    "查询结果达到最大记录数:" + maxRows);
            }
        }
        return results;
    }

    /**
     * 执行sql语句,并返回最多maxRows条记录的查询结果集.
     * @see SQLExecutor#runQuery(String, Class, int)
     * @param sql 要执行的sql语句
     * @param resultClass 要返回的javabean的类 可以为null
     * @param maxRows 最大记录条数
     * @return 包含查询结果的SQLResults对象
     * @throws JAFDatabaseException
     */
    @Override
    public SQLResults runQuery(String sql, Class resultClass, int maxRows)
            throws JAFDatabaseException {
        // Start row 0 means no offset; the cursor is placed before the first row.
        return runQuery(sql, resultClass, 0, maxRows);

    }

    /**
     * 执行sql语句,并返回一个查询结果集.
     * @see SQLExecutor#runQuery(String, Class, boolean)
     * @see com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor20#runQuery(java.lang.String, java.lang.Class)
     * @param sql要执行的sql语句
     * @return 包含查询结果的SQLResults对象
     * @param resultClass 要返回的javabean的类 可以为null
     * @param forceSelect 是否强制按select语句处理
     * @throws JAFDatabaseException
     */
    @Override
    public SQLResults runQuery(String sql, Class resultClass,
            boolean forceSelect) throws JAFDatabaseException {
        // Uses the executor-wide maxRows as the row limit.
        return runQuery(sql, resultClass, 0, maxRows, forceSelect);
    }

    /**
     * 执行sql语句,并返回一个查询结果集.并在执行之后关闭数据库连接
     * @see SQLExecutor#runQuery(String, Class, boolean)
     * @see com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor20#runQuery(java.lang.String, java.lang.Class)
     * 异常继续向上抛.
     * @return 包含查询结果的SQLResults对象
     * @param resultClass 要返回的javabean的类 可以为null
     * @param sql要执行的sql语句
     * @param forceSelect 是否强制按select语句处理
     * @throws JAFDatabaseException
     */
    @Override
    public SQLResults runQueryCloseCon(String sql, Class resultClass,
            boolean forceSelect) throws JAFDatabaseException {

        // The finally block closes the connection whether the query succeeds or throws, so the
        // executor cannot be reused on that connection afterwards.
        try {
            return runQuery(sql, resultClass, 0, maxRows, forceSelect);
        } finally {
            closeConnection();
        }
    }

    /**
     * 执行sql语句,并返回最多rowLimit条记录的查询结果集.
     * @see SQLExecutor#runQuery(String, Class, int, int, boolean)
     * @param lastSQL 查询语句
     * @param resultClass 要返回的javabean的类 可以为null
     * @param startRow 查询的起始行,值从1开始.如果为0,则按默认方式查询
     * @param rowLimit 最大记录条数
     * @param forceSelect 是否强制按select语句处理
     * @return SQLResults   包含查询结果的SQLResults对象
     * @throws JAFDatabaseException
     * @throws IllegalArgumentException rowLimit小于0时抛出
     */
    @Override
    public SQLResults runQuery(String lastSQL, Class resultClass,
            int startRow, int rowLimit, boolean forceSelect)
            throws JAFDatabaseException {
        // 最大记录数不可小于0
        if (rowLimit < 0) {
            throw new IllegalArgumentException("最大记录条数应该为非负数.");
        }

        // Checked before any state changes, so a missing connection leaves lastSQL and the
        // parameters untouched.
        if (conn == null) {
            throw new RuntimeException("当前连接为空");
        }

        SQLResults results = null;
        ResultSet rs = null;

        // 更新记录的条数
        numRecordsUpdated = 0;

        if (_logger.isDebugEnabled()) {
            _logger.debug("运行 SQL:" + lastSQL + "; Params:" + params);
        }

        long beginTime = 0l;
        // beginTime stays 0 when statistics are off; the cost is then computed but never used.
        if (isStatistics()) {
            // 开始运行查询语句的时间，单位为毫秒
            beginTime = System.currentTimeMillis();
        }

        int startRow2 = 0;
        // 标志当前标志语句是否为select语句,因为select语句和其他语句需要不同的处理.
        // 如果forceSelect=true,则不判断是否为select语句,直接按select语句处理.
        boolean isSelect;
        if (forceSelect) {
            isSelect = true;
        } else {
            isSelect = isSelectStatement(lastSQL);
        }

        // 查询的总行数
        int fetchRows = rowLimit;
        // To skip to a start row the statement must fetch the skipped rows too: startRow 11 with
        // rowLimit 10 gives fetchRows 21. A rowLimit of 0 keeps fetchRows 0, which JDBC treats as
        // no limit.
        if (startRow > 0 && rowLimit > 0) {
            // 增加了起始行,所以增加需要提取的行
            fetchRows = fetchRows + startRow;
        }

        // 判断要执行的sql语句是否与上一次相同
        boolean isSameSql = lastSQL.equals(this.lastSQL);
        try {
            // A new non-select statement or any select-for-update gets a fresh forward-only
            // statement; an identical repeated non-select skips every branch and reuses the
            // existing prepStatement.
            if (!isSameSql && !isSelect || isSelect && isSelectForUpdate) {
                // 新的非select语句或select for update语句
                closePrepStatement();
                prepStatement = conn.prepareStatement(lastSQL);
            } else if (isSelect && !isGetSequence(lastSQL)) {
                // 处理DB2NEXT
                if ("DB2".equals(this.databaseType) && this.sqlAutoCompleteStrategy == Constants.SQL_AUTO_COMPLETE_APPEND) {
                    // FETCH FIRST is added only for DB2 with auto-complete strategy APPEND, a positive
                    // rowLimit, and no FETCH FIRST already present.
                    if (lastSQL.toUpperCase().indexOf("FETCH FIRST") < 0
                            && rowLimit > 0) {// 检查是否已经写了FETCH FIRST
                        // Matched on the upper-cased text so "with ur" in any case is found; the
                        // cap must come before the isolation clause.
                        int wanIndex = lastSQL.toUpperCase().indexOf("WITH UR");//兼容大小写
                        if (wanIndex > 0) {
                            // Cuts just before the character preceding WITH UR, then re-appends
                            // the clause after FETCH FIRST, e.g. "SELECT * FROM T WITH UR" with
                            // fetchRows 21 becomes "SELECT * FROM T FETCH FIRST 21 ROWS ONLY WITH
                            // UR".
                            lastSQL = lastSQL.substring(0, wanIndex - 1) + " FETCH FIRST "
                                    + fetchRows + " ROWS ONLY WITH UR";
                        } else {
                            lastSQL += " FETCH FIRST " + fetchRows + " ROWS ONLY";
                        }
                    }
                }
                //--处理DB2NEXT

                // 建立结果集可以滚动的只读select语句
                closePrepStatement();
                // Scroll-insensitive is needed because absolute() below jumps straight to the row
                // before startRow.
                prepStatement = conn.prepareStatement(lastSQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else if (isGetSequence(lastSQL)) {
                // Sequence queries get a plain statement and later skip the maxRows cap and cursor
                // positioning.
                closePrepStatement();
                prepStatement = conn.prepareStatement(lastSQL);
            }
            // 与上一次相同的非select语句沿用已有的PreparedStatement
            this.lastSQL = lastSQL;

            // 设置参数
            for (int i = 0; i < params.size(); i++) {
                // 设置参数值
                Object param = params.get(i);
                // JDBC parameter indexes start at 1, hence i + 1. Type checks run in order, so
                // Timestamp is matched before Date.
                if (param instanceof Integer) {
                    int p = ((Integer) param).intValue();
                    prepStatement.setInt(i + 1, p);
                } else if (param instanceof Short) {
                    short p = ((Short) param).shortValue();
                    prepStatement.setShort(i + 1, p);
                } else if (param instanceof String) {
                    String p = (String) param;
                    prepStatement.setString(i + 1, p);
                } else if (param instanceof Double) {
                    double p = ((Double) param).doubleValue();
                    prepStatement.setDouble(i + 1, p);
                } else if (param instanceof Float) {
                    float p = ((Float) param).floatValue();
                    prepStatement.setFloat(i + 1, p);
                } else if (param instanceof Long) {
                    long p = ((Long) param).longValue();
                    prepStatement.setLong(i + 1, p);
                } else if (param instanceof Boolean) {
                    boolean p = ((Boolean) param).booleanValue();
                    prepStatement.setBoolean(i + 1, p);
                } else if (param instanceof String) {
                    String p = (String) param;
                    prepStatement.setString(i + 1, p);
                } else if (param instanceof Timestamp) {
                    Timestamp p = (Timestamp) param;
                    prepStatement.setTimestamp(i + 1, p);
                } else if (param instanceof Date) {
                    Date p = (Date) param;
                    prepStatement.setDate(i + 1, p);
                } else if (param instanceof BigDecimal) {
                    BigDecimal p = (BigDecimal) (param);
                    prepStatement.setBigDecimal(i + 1, p);
                } else if (param instanceof Time) {
                    Time p = (Time) (param);
                    prepStatement.setTime(i + 1, p);
                } else {
                    // Parameters are cleared before raising so a rejected type does not leave
                    // stale values for the next call.
                    clearParams();
                    throw DatabaseExceptionFactory.getException(databaseType,
                        "参数类型错误! param:" + param);
                }
            }
            // 如果不是Select语句,则不执行结果集滚动
            if (databaseType.equals("ORACLE") || isSelect || isSelectForUpdate) {
            	
            	// Timeout applies only in this branch; non-Oracle non-select statements run
            	// without it.
            	if (timeoutInSec > 0) {
                    prepStatement.setQueryTimeout(timeoutInSec);
                }
            	
                // 结果集的滚动方式要在creatStatement里面设定

                if (isSelect && !isGetSequence(lastSQL)) {
                    // 最多支持返回fetchRows条记录
                    prepStatement.setMaxRows(fetchRows);

                    // 执行查询语句
                    rs = prepStatement.executeQuery();

                    // Ordinary selects use the scrollable cursor; select-for-update was prepared
                    // forward-only, so it steps with next() instead.
                    if (!isSelectForUpdate) {
                        // 较正行号
                        if (startRow <= 0) {
                            rs.beforeFirst();
                        } else {
                            // Puts the cursor on the row before startRow so the first next() reads
                            // startRow itself; startRow 11 moves to row 10.
                            rs.absolute(startRow - 1);
                        }
                    } else {
                        // 移动结果集的相应的行
                        for (int i = 1; i < startRow; i++) {
                            // Calls next() startRow - 1 times, e.g. 10 calls for startRow 11,
                            // leaving the cursor before the wanted row.
                            rs.next();
                        }
                    }
                } else if (isGetSequence(lastSQL)) {
                    rs = prepStatement.executeQuery();
                } else {
                    // 如果语句不是Select语句
                    // update, delete, alter, create, drop, ...
                    numRecordsUpdated = prepStatement.executeUpdate();
                }
            } else {
                // Non-Oracle non-select statements reach here; the update count is kept in
                // numRecordsUpdated and results stays null.
                prepStatement.setMaxRows(rowLimit);
                numRecordsUpdated = prepStatement.executeUpdate();
            }

            // The converter receives rowLimit rather than fetchRows, matching the rows wanted
            // after the skipped ones.
            if (isSelect) {
                // 将结果集转化为SQLResults
                results = translate2SQLResults(rs, getDatabaseType(), resultClass, rowLimit);
            }
        } catch (SQLException ex) {
            // The SQL is logged without parameters; the SQLException is wrapped as the cause of
            // the database-specific exception.
            _logger.error("运行 SQL 错误:" + lastSQL);
            throw DatabaseExceptionFactory.getException(databaseType, "运行 SQL 错误: "
                    + lastSQL, ex);
        } finally {
            // 清除参数
            clearParams();
            // Closing the result set here means SQLResults must already hold copied values; a
            // close failure is ignored so it cannot mask the real outcome.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                ;
            }
        }

        long endTime = System.currentTimeMillis();
        // Statistics record the final SQL text, including any DB2 FETCH FIRST suffix added above.
        if (isStatistics()) {
            // 一条sql语句执行的时间，单位为毫秒
            long costTime = (endTime - beginTime);
            doStatistics(lastSQL, costTime);
            _logger.debug("cost time:" + (endTime - beginTime));
        }

        return results;
    }

    /**
     * Close failures are swallowed so a fresh statement can still be prepared; the field keeps the
     * old reference until reassigned.
     */
    private void closePrepStatement() {
        if (prepStatement != null) {
            try {
                prepStatement.close();
            } catch (SQLException e) {
                ;
            }
        }
    }

}
/** CLASS_END:SQLExecutor20 */
