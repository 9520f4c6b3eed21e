package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.sql.Connection;

/**
 * CLASS_BEGIN:SQLExecutor21<br/>
 * <p>JAF中SQLExecutor实现类,通常通过SQLExecutorFactory获取</p><br/>
 * 
 */
public class SQLExecutor21 extends AbstractSQLExecutor implements SQLExecutor {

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
    public SQLExecutor21(String databaseType, IDataSource dataSource, int maxRows,
            String exceedRowLimitStrategy) throws JAFDatabaseException {
        // The strategy is used as is. A null value makes runQuery(String, Class) throw on
        // equalsIgnoreCase.
        super(databaseType, dataSource, maxRows);
        this.exceedRowLimitStrategy = exceedRowLimitStrategy;
    }

    /**
     * 构造函数
     * 
     * @param databaseType 数据库类型
     * @param connection 数据库连接
     * @param maxRows 最大记录数
     * @param exceedRowLimitStrategy 超过行限制策略
     * 
     * @throws JAFDatabaseException
     */
    public SQLExecutor21(String databaseType, Connection connection, int maxRows,
            String exceedRowLimitStrategy) throws JAFDatabaseException {
        super(databaseType, connection, maxRows);
        this.exceedRowLimitStrategy = exceedRowLimitStrategy;
    }

    /**
     * 查询
     * @see SQLExecutor#runQuery(String, Class)
     * @param sql 要执行的sql语句
     * @param resultClass 要返回的javabean的类 可以为null
     * @return 包含查询结果的SQLResults对象
     * @throws JAFDatabaseException 策略为"exception"且查询结果超过最大记录数时抛出
     */
    @Override
    public SQLResults runQuery(String sql, Class resultClass)
            throws JAFDatabaseException {
        // Any strategy other than "ignore" or "exception" leaves this null, and null is returned.
        SQLResults results = null;

        // 如果超过行限制策略为"ignore"
        if (exceedRowLimitStrategy.equalsIgnoreCase("ignore")) {
            return super.runQuery(sql, resultClass);

        } else if (exceedRowLimitStrategy.equalsIgnoreCase("exception")) {
            // 超过行限制策略为"exception"时,如果语句类型不为select语句,则直接调用父类实现
            if (!isSelectStatement(sql)) {
                return super.runQuery(sql, resultClass);
            }

            // 超过行限制策略为"exception",并当前语句类型为select语句
            results = super.runQuery(sql, resultClass, maxRows > 0 ? maxRows + 1 : 0);

            // Asking for maxRows + 1 rows detects overflow. For example, with maxRows 1000,
            // getting back 1001 rows throws, while 1000 rows is returned.
            if (maxRows > 0 && results.getRowCount() >= maxRows + 1) {
                throw DatabaseExceptionFactory.getException(databaseType,
                        "查询结果达到最大记录数:" + maxRows);
            }
        }
        return results;
    }
}
/** CLASS_END:SQLExecutor21 */
