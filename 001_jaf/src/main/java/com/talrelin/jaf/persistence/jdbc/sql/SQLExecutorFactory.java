package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.Constants;

/**
 * CLASS_BEGIN:SQLExecutorFactory<br/>
 * 创建SQLExecutor的Factory类
 * 
 */
public class SQLExecutorFactory {

    /** Log服务 */
    private static Log _logger = LogFactory.getLog(SQLExecutorFactory.class);

    /** 系统属性常量类 */
    private static final Constants constants = new Constants(
            com.talrelin.jaf.persistence.util.Constants.class);

    /** 数据库类型 */
    private String databaseType;

    /** 数据源 */
    private IDataSource dataSource;

    /** 返回结果集可以包含的最多行数 */
    private int maxRows = 1000;

    /** 超过行限制策略 */
    private String exceedRowLimitStrategy;

    /** SQL语句自动完善策略 */
    private int sqlAutoCompleteStrategy = com.talrelin.jaf.persistence.util.Constants.SQL_AUTO_COMPLETE_NONE;

    /** 结果集定位策略 */
    private int resultSetPositionStrategy = com.talrelin.jaf.persistence.util.Constants.RESULT_SET_POSITION_JDBC20;

    /** 是否需要统计功能 */
    private boolean statistics = false;

    SQLExecutorFactory factory;

    /**
     * 缺省构造函数
     */
    public SQLExecutorFactory() {
        super();
        _logger.debug("new SQLExecutorFactory " + this);
    }

    /**
     * 通过factory本身的设置获取SQLExecutor实例
     * 
     * @return SQLExecutor
     * @throws JAFDatabaseException 如果捕获到RuntimeException将自行捕获,并封装为
     *             JAFDatabaseException抛出.
     */
    public SQLExecutor getSQLExecutor() throws JAFDatabaseException {
        SQLExecutor executor = null;

        try {
            // RESULT_SET_POSITION_JDBC20 selects SQLExecutor20, and every other value selects SQLExecutor21.
            if (resultSetPositionStrategy == com.talrelin.jaf.persistence.util.Constants.RESULT_SET_POSITION_JDBC20) {
                executor = new SQLExecutor20(databaseType, dataSource, maxRows,
                        exceedRowLimitStrategy);
            } else {
                executor = new SQLExecutor21(databaseType, dataSource, maxRows,
                        exceedRowLimitStrategy);
            }

            // Statistics and auto-complete settings are copied when the executor is created. Later
            // changes to the factory do not reach executors already handed out.
            executor.setStatistics(statistics);
            executor.setSqlAutoCompleteStrategy(sqlAutoCompleteStrategy);

            return executor;
        } catch (RuntimeException e) {
            // The cause is logged here because the exception thrown below does not carry it.
            _logger.error("创建SQLExecutor出错：" + e, e);
            throw DatabaseExceptionFactory.getException(databaseType,
                    "创建SQLExecutor出错");
        }
    }

    /**
     * 通过数据库连接获取SQLExecutor实例
     * 
     * @param conn 数据库连接
     * @return SQLExecutor
     * @throws JAFDatabaseException
     */
    public SQLExecutor getSQLExecutor(Connection conn)
            throws JAFDatabaseException {
        // This path always builds SQLExecutor20, whatever resultSetPositionStrategy is, and
        // applies only the statistics flag.
        SQLExecutor executor = new SQLExecutor20(databaseType, conn, maxRows,
                exceedRowLimitStrategy);
        executor.setStatistics(statistics);

        return executor;
    }

    /**
     * 获取SQLBatchRetriever实例
     * 
     * @return SQLBatchRetriever实例
     * @throws JAFDatabaseException
     */
    public SQLBatchRetriever getSQLBatchRetriever() throws JAFDatabaseException {
        SQLBatchRetriever retriever = null;
        // Same rule as for executors: JDBC20 gives the "20" retriever, and any other value gives the
        // "21" one.
        if (this.resultSetPositionStrategy == com.talrelin.jaf.persistence.util.Constants.RESULT_SET_POSITION_JDBC20) {
            retriever = new com.talrelin.jaf.persistence.jdbc.sql.SQLBatchRetriever20(
                    databaseType, dataSource, maxRows);
        } else {
            retriever = new com.talrelin.jaf.persistence.jdbc.sql.SQLBatchRetriever21(
                    databaseType, dataSource, maxRows);
        }
        retriever.setStatistics(this.statistics);

        return retriever;
    }

    /**
     * 获取数据库类型
     * 
     * @return String
     */
    public String getDatabaseType() {
        return databaseType;
    }

    /** 
     * 获取该类的数据资源
     * @return  该类数据资源
     */
    public IDataSource getDataSource() {
        return dataSource;
    }

    /**
     * 设置数据库类型
     * 
     * @param databaseType 数据库类型
     */
    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    /** 
     * 设置该类的数据资源
     * @param dataSource 数据库资源
     */
    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 获取全局实例
     * 
     * @return Spring中id为"SQLExecutorFactory.GLOBAL.ID"的SQLExecutorFactory
     */
    public static SQLExecutorFactory getInstance() {
        // The global factory must be defined in the Spring context under this exact bean id.
        return (SQLExecutorFactory) ContextFactory.getApplicationContext().getBean(
                "SQLExecutorFactory.GLOBAL.ID");
    }

    /**
     * 获取指定实例
     * 
     * @param beanName
     *            Spring中SQLExecutorFactory的beanId
     * @return 根据beanName取得的SQLExecutorFactory
     */
    public static SQLExecutorFactory getInstance(String beanName) {
        return (SQLExecutorFactory) ContextFactory.getApplicationContext().getBean(beanName);
    }

    /**
     * 获取返回结果集中包含的最大行数
     * 
     * @return int 最大行数
     */
    public int getMaxRows() {
        return maxRows;
    }

    /**
     * 设置返回结果集中的最大行数
     * 
     * @param maxRows int 返回结果集中的最大行数
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * 获取超过行限制的策略
     * 
     * @return  String 超过行限制的策略
     */
    public String getExceedRowLimitStrategy() {
        return exceedRowLimitStrategy;
    }

    /** 设置超过行限制的策略
     * 
     * @param exceedRowLimitStrategy String 超过行限制的策略
     */
    public void setExceedRowLimitStrategy(String exceedRowLimitStrategy) {
        this.exceedRowLimitStrategy = exceedRowLimitStrategy;
    }

    /**
     * 是否具有统计功能
     * 
     * @return boolean 
     */
    public boolean isStatistics() {
        return statistics;
    }

    /**
     * 设置是否具有统计功能
     * @param statistics boolean 是否进行统计
     */
    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    /**
     * 获取SQL自动完成策略
     * @return int sql自动完成策略
     */
    public int getSqlAutoCompleteStrategy() {
        return sqlAutoCompleteStrategy;
    }

    /**
     * 设置SQL自动完成策略
     * @param sqlAutoCompleteStrategy int 自动完成策略
     */
    public void setSqlAutoCompleteStrategy(int sqlAutoCompleteStrategy) {
        this.sqlAutoCompleteStrategy = sqlAutoCompleteStrategy;
    }

    /**
     * 设置sql语句自动完成的策略
     * @param sqlAutoCompleteStrategy String 自动补全策略的常量名
     * @see com.talrelin.jaf.persistence.util.Constants
     */
    public void setSqlAutoCompleteStrategyName(String sqlAutoCompleteStrategy) {
        // The name is looked up as a constant field of com.talrelin.jaf.persistence.util.Constants.
        // Spring's Constants throws if no field has that name.
        this.sqlAutoCompleteStrategy = constants.asNumber(
                sqlAutoCompleteStrategy).intValue();
    }

    /**
     * 获取结果集定位策略
     * @return int 结果集定位策略
     */
    public int getResultSetPositionStrategy() {
        return resultSetPositionStrategy;
    }

    /**
     * 设置结果集定位策略
     * @param resultSetPositionStrategy   int 结果集定位策略
     */
    public void setResultSetPositionStrategy(int resultSetPositionStrategy) {
        this.resultSetPositionStrategy = resultSetPositionStrategy;
    }

    /**
     * 设置结果集定位策略
     * @param resultSetPositionStrategy String 结果集定位策略名
     */
    public void setResultSetPositionStrategyName(String resultSetPositionStrategy) {
        // The name is resolved the same way as the auto-complete strategy name and fails the same
        // way.
        this.resultSetPositionStrategy = constants.asNumber(
                resultSetPositionStrategy).intValue();
    }

}
/** CLASS_END:SQLExecutorFactory */
