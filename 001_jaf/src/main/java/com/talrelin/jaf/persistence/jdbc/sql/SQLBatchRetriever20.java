/*
 * Runs a parameterised query on a scrollable, read-only result set and hands the rows back in
 * batches. runQuery binds params, applies row limits, positions the cursor just before the first
 * wanted row and returns null; rows come from later RetrieveNextBatch calls, which turn them into
 * instances of the DTO class stored by runQuery and update hasMore. The result set and connection
 * stay open between these calls until closeConnection.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLBatchRetriever20 extends AbstractSQLExecutor implements
	SQLBatchRetriever {

private static Log _logger = LogFactory
	.getLog(SQLBatchRetriever20.class);

protected ResultSet _rs = null;

protected Class _dtoClass;

/**
 * Set true after each query and recomputed from the size of every fetched batch.
 */
protected boolean _hasMore = false;

/**
 * Overall row cap across all batches; 0, the default, leaves the statement unlimited.
 */
protected int totalMaxRows = 0;

public SQLBatchRetriever20(String prepSQLString, IDataSource ds,
		int timeoutInSec) throws JAFDatabaseException {
	super(prepSQLString, ds, timeoutInSec);
}

public SQLResults runQuery(String qry, Class dtoClass, int firstRowNum)
		throws JAFDatabaseException {

	return runQuery(qry, dtoClass, 0, firstRowNum);
}


public SQLResults runQuery(String qry, Class dtoClass, boolean db2jdbcDriver)
		throws JAFDatabaseException {

	return runQuery(qry, dtoClass, 0, maxRows, db2jdbcDriver);
}

public SQLResults runQueryCloseCon(String qry, Class dtoClass,
		boolean db2jdbcDriver) throws JAFDatabaseException {

	// The first batch is read before the connection and result set are closed; they are closed
	// even when the query throws.
	try {

		runQuery(qry, dtoClass, 0, maxRows, db2jdbcDriver);
		return RetrieveNextBatch();
	} finally {

		closeConnection();
	}
}

public SQLResults runQuery(String qry, Class dtoClass, int firstRowNum,
		int pageSize, boolean db2jdbcDriver) throws JAFDatabaseException {

	if (_logger.isDebugEnabled()) {
		_logger.debug("运行 SQL:" + qry + "; Params:" + params);
	}

	_dtoClass = dtoClass;
	if (pageSize > 0)
		super.setMaxRows(pageSize);

	try {
		// An earlier result set and statement are closed first, so repeated runs on one object
		// don't leave them open.
		if (_rs != null) {
			_rs.close();
		}
		_rs = null;
		if (prepStatement != null) {
			prepStatement.close();
		}

		// 可滚动结果集，便于定位到起始行
		prepStatement = (this.conn).prepareStatement(qry,
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		// JDBC parameter indexes start at 1, hence p + 1; an unsupported value type clears params,
		// closes the connection and throws.
		for (int p = 0; p < params.size(); p++) {
			Object value = params.get(p);
			if (value instanceof Integer) {
				int intValue = ((Integer) value).intValue();
				prepStatement.setInt(p + 1, intValue);
			} else if (value instanceof Short) {
				short shortValue = ((Short) value).shortValue();
				prepStatement.setShort(p + 1, shortValue);
			} else if (value instanceof String) {
				String strValue = (String) value;
				prepStatement.setString(p + 1, strValue);
			} else if (value instanceof Double) {
				double doubleValue = ((Double) value).doubleValue();
				prepStatement.setDouble(p + 1, doubleValue);
			} else if (value instanceof Float) {
				float floatValue = ((Float) value).floatValue();
				prepStatement.setFloat(p + 1, floatValue);
			} else if (value instanceof Long) {
				long longValue = ((Long) value).longValue();
				prepStatement.setLong(p + 1, longValue);
			} else if (value instanceof Boolean) {
				boolean booleanValue = ((Boolean) value).booleanValue();
				prepStatement.setBoolean(p + 1, booleanValue);
			} else if (value instanceof String) {

				String strValue = (String) value;
				prepStatement.setString(p + 1, strValue);
			} else if (value instanceof Timestamp) {

				java.sql.Timestamp TimeValue = (java.sql.Timestamp) value;
				prepStatement.setTimestamp(p + 1, TimeValue);
			} else if (value instanceof java.sql.Date) {

				java.sql.Date DateValue = (java.sql.Date) value;
				prepStatement.setDate(p + 1, DateValue);
			} else if (value instanceof BigDecimal) {

				java.math.BigDecimal BigDecimalValue = (BigDecimal) value;
				prepStatement.setBigDecimal(p + 1, BigDecimalValue);
			} else if (value instanceof Time) {

				Time TimeValue = (Time) value;
				prepStatement.setTime(p + 1, TimeValue);
			} else {
				clearParams();
				closeConnection();

				throw DatabaseExceptionFactory.getException(databaseType,
						"Unknown parameter type: param " + p);
			}

		}

		if (timeoutInSec > 0) {
			prepStatement.setQueryTimeout(timeoutInSec);
		}
		
		// The driver's cap counts from row 1, so when paging it must include skipped rows:
		// totalMaxRows 50 and firstRowNum 11 give setMaxRows(60), leaving rows 11 to 60.
		if (this.totalMaxRows <= 0) {
			prepStatement.setMaxRows(totalMaxRows);
		} else if (totalMaxRows > 0 && firstRowNum > 0) {
			prepStatement.setMaxRows(totalMaxRows + firstRowNum - 1);
		} else {
			prepStatement.setMaxRows(totalMaxRows);
		}
		_rs = prepStatement.executeQuery();
		// The cursor parks on the row before the first wanted one so the next read returns it;
		// firstRowNum 11 parks on row 10.
		if (firstRowNum <= 0) {
			_rs.beforeFirst();
		} else {
			_rs.absolute(firstRowNum - 1);
		}
		
		_hasMore = true;
		

	} catch (SQLException e) {
		// A JDBC failure closes the connection before the error is translated for the configured
		// database type.
		_logger.error("运行SQL错误:" + qry);
		closeConnection();
		throw DatabaseExceptionFactory.getException(databaseType,
				"运行SQL错误:" + qry, e);
	} finally {
		// Params are cleared on success and failure alike, so the next query starts with an empty
		// list.
		clearParams();
	}

	return null;
}

public SQLResults RetrieveNextBatch(int iBatchSize)
		throws JAFDatabaseException {

	SQLResults sqlResults = null;

	ArrayList tmpList = null;

	// A non-positive batch size falls back to maxRows.
	if (iBatchSize > 0) {

		sqlResults = translate2SQLResults(_rs, getDatabaseType(), _dtoClass,
				iBatchSize);
	} else {

		sqlResults = translate2SQLResults(_rs, getDatabaseType(), _dtoClass,
				this.maxRows);
	}

	return sqlResults;
}

public SQLResults RetrieveNextBatch() throws JAFDatabaseException {
	return RetrieveNextBatch(maxRows);
};

/**
 * The result set is closed before the parent releases the connection, and the reference is dropped
 * so it is not reused.
 */
public void closeConnection() {
	try {
		if (_rs != null) {
			_rs.close();
			_rs = null;
		}
		super.closeConnection();
		this.conn = null;
	} catch (SQLException e) {
		_logger.error("关闭连接出错。", e);
	}
}

protected SQLResults translate2SQLResults(ResultSet rs, String databaseType,
		Class dtoClass, int batchSize) throws JAFDatabaseException {
	SQLResults sqlResults = super.translate2SQLResults(rs, databaseType,
			dtoClass, batchSize);
	// A short batch means the cursor ran out; a full batch, such as 20 of 20, sets hasMore even if
	// no row follows, so the next batch may be empty.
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
public int getTotalMaxRows() {
	return totalMaxRows;
}
public void setTotalMaxRows(int maxRows){
	this.totalMaxRows=maxRows;
}


}
