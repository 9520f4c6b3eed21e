/*
 * Wraps a JDBC DataSource and opens and closes connections either directly or through Spring's
 * DataSourceUtils, as chosen by containerTransaction; getConnection and closeConnection read the
 * same flag, so a connection is closed the way it was obtained unless the flag changes in between.
 * It also keeps an optional per-thread key, stored only while the class-wide routing flag is on.
 */
package com.talrelin.jaf.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class JAFDataSource implements IDataSource {

    private static Log _logger = LogFactory.getLog(JAFDataSource.class);

    /**
     * True uses the delegate directly; false goes through Spring so connections can join a
     * Spring-managed transaction.
     */
    boolean containerTransaction = true;

    /**
     * Static, so setRouting on any instance switches routing for all of them; the key itself is
     * per thread.
     */
    static boolean routing = false;

    static ThreadLocal keys = new ThreadLocal();

    DataSource delegate;

    public JAFDataSource() {

    }

    /**
     * Null input is ignored and close failures are only logged, so callers in finally blocks get
     * no exception from here.
     */
    public void closeConnection(Connection connection) {
        if (connection == null)
            return;
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("关闭数据库连接:" + connection + ";AutoCommin:"
                        + connection.getAutoCommit());
            }

            if (containerTransaction)
                connection.close();
            else
                DataSourceUtils.releaseConnection(connection, delegate);
        }
        catch (SQLException e) {
            _logger.error("不能关闭 JDBC 连接.", e);
        }
        catch (RuntimeException e) {
            _logger.error("关闭 JDBC 连接发生未知异常.", e);
        }
    }

    public Connection getConnection() throws SQLException {
        Connection result = null;
        if (containerTransaction)
            result = delegate.getConnection();
        else
            result = DataSourceUtils.getConnection(delegate);

        if (_logger.isDebugEnabled()) {
            _logger.debug("获取数据库连接:" + result + ";AutoCommin:"
                    + result.getAutoCommit() + ";ContainerTrasation:"
                    + containerTransaction);
        }

        return result;
    }

    public void setKey(Object key) {
        if (routing)
            keys.set(key);
    }

    public Object getKey() {
        if (routing)
            return keys.get();
        else
            return null;
    }

    public void setContainerTransaction(boolean containerTrans) {
        this.containerTransaction = containerTrans;
    }

    public void setContainDataSource(DataSource container) {
        this.setDelegate(container);
    }

    public void setDelegate(DataSource delegate) {
        this.delegate = delegate;
    }

    public DataSource getDelegate() {
        return delegate;
    }

    public boolean isRouting() {
        return routing;
    }

    public void setRouting(boolean routing) {
        JAFDataSource.routing = routing;
    }
}
