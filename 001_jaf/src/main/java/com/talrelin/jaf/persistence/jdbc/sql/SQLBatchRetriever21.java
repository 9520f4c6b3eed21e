/*
 * Pages through query results but leaves statement creation, parameter binding and cursor
 * positioning to BatchRetriever. runQuery checks its arguments, closes any earlier statement, runs
 * the query and keeps the result set and hasMore flag it gets back; it returns null, and rows come
 * from RetrieveNextBatch, which turns up to the requested count into DTOs. closeConnection ends
 * the cycle.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.BatchRetriever;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLBatchRetriever21
        extends AbstractSQLExecutor
        implements SQLBatchRetriever {

    private static Log _logger = LogFactory.getLog(SQLBatchRetriever21.class);

    protected ResultSet _rs = null;

    protected Class _dtoClass;

    protected boolean _hasMore = false;
    
    protected int totalMaxRows=0;

    public SQLBatchRetriever21(String prepSQLString, IDataSource ds, int timeoutInSec)
            throws JAFDatabaseException {
        super(prepSQLString, ds, timeoutInSec);
    }

    public SQLResults runQuery(String qry, Class dtoClass, int firstRowNum, int pageSize, boolean db2jdbcDriver)
            throws JAFDatabaseException {

		if (_logger.isDebugEnabled()) {
			_logger.debug("运行 SQL:" + qry + "; Params:" + params);
		}

        // Row numbers are 1-based and a page must hold at least one row; anything else fails
        // before any database work.
        if (firstRowNum < 1)
            throw new IllegalArgumentException("起始位置应该大于等于1.");
        if (pageSize < 1)
            throw new IllegalArgumentException("每次取记录条数应该为正数.");
        
        BatchRetriever batchRetriever=new BatchRetriever(this.conn,databaseType,totalMaxRows);
        super.setMaxRows(pageSize);

        _dtoClass = dtoClass;

        // Closing the old result set's statement also closes that result set before a new query
        // replaces it.
        if (_rs != null) {
            try {
                _rs.getStatement().close();
            } catch (SQLException e) {
                _logger.error("关闭结果集出错。", e);
            }
        }
        _rs = null;
        try {
            batchRetriever.doQuery(qry,params,firstRowNum,totalMaxRows);
            _rs = batchRetriever.getResultSet();
            _hasMore=batchRetriever.hasMore();

        } finally {
        	
            // Parameters are cleared whether or not the query succeeded, so they never carry into
            // the next run.
            clearParams();
        }

        return null;
    }

    public SQLResults RetrieveNextBatch(int iBatchSize)
            throws JAFDatabaseException {

		SQLResults sqlResults = null;

        // A non-positive batch size falls back to maxRows.
        if (iBatchSize > 0) {

            sqlResults = translate2SQLResults(_rs, getDatabaseType(), _dtoClass, iBatchSize);
        } else {

            sqlResults = translate2SQLResults(_rs, getDatabaseType(), _dtoClass, this.maxRows);
        }

        return sqlResults;
    };

    public SQLResults RetrieveNextBatch() throws JAFDatabaseException {
        return RetrieveNextBatch(maxRows);
    };

    public void closeConnection() {
        try {
            // The inner finally releases the connection even if closing the result set throws; the
            // outer catch only logs.
            try {
                if (_rs != null) {
                    _rs.close();
                }
            } finally {
                _rs=null;
                super.closeConnection();
                this.conn = null;
            }
        } catch (SQLException e) {
            _logger.error("关闭连接出错。", e);
        }
    }

    protected SQLResults translate2SQLResults(ResultSet rs, String databaseType, Class dtoClass, int batchSize) throws JAFDatabaseException {
        SQLResults sqlResults = super.translate2SQLResults(rs, databaseType, dtoClass, batchSize);
        // hasMore turns false once a batch comes back short of the requested size.
        if (sqlResults.getRowCount() < batchSize) {
            _hasMore = false;
        } else {
            _hasMore = true;
        }
        return sqlResults;
    }

    public boolean hasMore() {
        return _hasMore;
    }

	
	public void setTotalMaxRows(int maxRows){
		this.totalMaxRows=maxRows;
	}

}
