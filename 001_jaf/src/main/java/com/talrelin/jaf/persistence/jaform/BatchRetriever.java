/*
 * Runs one SQL query over JDBC and returns its rows in batches of _maxRows, keeping the
 * connection, statement and result set open between calls. A caller starts the query with
 * runQuery, or with doQuery on an already-set connection. runQuery builds the SQL from the dao's
 * select statement plus a condition and takes a connection from the data source. The caller then
 * calls getResults while hasMore is true, and finally calls clearConnecton to release the
 * resources. SQLExceptions are wrapped into JAFDatabaseException by DatabaseExceptionFactory
 * according to databaseType.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.parent.IDao;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取批量数据
 * 
 *
 */
public class BatchRetriever
{
	private int timeoutInSec;
	private IDao dao;

	/**
	 * Batch size passed to the dao on each getResults call, and the threshold that decides
	 * _hasMore.
	 */
	protected int _maxRows;
	/**
	 * Set true once a query starts, and kept true only while the last batch was full.
	 */
	protected boolean _hasMore;

	/**
	 * Open JDBC resources shared by doQuery, getResults and clearConnecton; they stay open until
	 * clearConnecton runs.
	 */
	Connection conn = null;
	PreparedStatement prepStatement = null;
	ResultSet rset = null;
	private IDataSource dataSource;
	private String databaseType;
	/**
	 * Any value other than CONCUR_READ_ONLY makes doQuery use a forward-only, updatable statement.
	 */
	int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

	private static Log _logger = LogFactory.getLog(BatchRetriever.class);

	public BatchRetriever(IDataSource dataSource, String databaseType, IDao dao, int maxRows)
	{
		timeoutInSec = 0; // 无限时间
		_hasMore = false;
		conn = null;
		prepStatement = null;
		rset = null;

		this.databaseType = databaseType;
		this.dataSource = dataSource;
		this.dao = dao;
		_maxRows = maxRows;
	}

	/**
	 * Uses a connection the caller supplies, so dataSource stays null and clearConnecton drops the
	 * reference without closing this connection.
	 */
	public BatchRetriever(final Connection conn, String databaseType, final int maxRows)
	{
		timeoutInSec = 0; // 无限时间
		_hasMore = false;
		this.conn = null;
		prepStatement = null;
		rset = null;
		this.databaseType = databaseType;
		this.conn = conn;

		_maxRows = maxRows;
	}

	public void runQuery(String strSQLCond) throws JAFDatabaseException
	{
		runQuery(strSQLCond, null);
	}

	public void runQuery(String strSQLCond, List params) throws JAFDatabaseException
	{
		runQuery(strSQLCond, params, 1);
	}

	public void runQuery(String strSQLCond, List params, int startRow) throws JAFDatabaseException
	{
		runQuery(strSQLCond, params, startRow, 0);
	}

	/**
	 * startRow is 1-based, and a rowCount of 0 or less means no row limit. The condition is
	 * appended to the dao's select SQL with nothing in between, so it must begin with its own
	 * space or keyword.
	 */
	public void runQuery(String strSQLCond, List params, int startRow, int rowCount) throws JAFDatabaseException
	{
		if (startRow < 1)
			throw new IllegalArgumentException("起始位置应该大于等于1.");

		String sql = dao.getSelectSQL();

		if (strSQLCond != null)
			sql = sql + strSQLCond;

		try
		{
			conn = dataSource.getConnection();
		}
		catch (SQLException e)
		{
			throw DatabaseExceptionFactory.getException(databaseType, "获得数据库连接错误.", e);
		}
		doQuery(sql, params, startRow, rowCount);
	}

	/**
	 * 执行查询操作
	 * 
	 * @param strSQLCond
	 * @param params
	 * @param startRow
	 * @param rowCount
	 * @throws JAFDatabaseException
	 */
	public void doQuery(String strSQLCond, List params, int startRow, final int rowCount) throws JAFDatabaseException
	{
		String uCaseQuery = strSQLCond.toUpperCase();

		// The SQL is uppercased so the FOR UPDATE test ignores case. Such queries need an
		// updatable cursor, so they skip the scrollable read-only statement.
		boolean isForUpdate = uCaseQuery.matches(".+FOR +UPDATE.*");
		try
		{
			if ((resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) && !isForUpdate)
				prepStatement = conn.prepareStatement(strSQLCond, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			else
				prepStatement = conn.prepareStatement(strSQLCond, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			// Each list element binds, by its runtime type, to the placeholder at its index plus
			// one. An element of any other type throws SQLException, which the catch below wraps.
			if (params != null)
				for (int i = 0; i < params.size(); i++)
				{
					Object o = params.get(i);
					if ((o instanceof Integer))
					{
						int intval = ((Integer) o).intValue();
						prepStatement.setInt(i + 1, intval);
						continue;
					}
					if ((o instanceof Short))
					{
						short shortval = ((Short) o).shortValue();
						prepStatement.setShort(i + 1, shortval);
						continue;
					}
					if ((o instanceof String))
					{
						String strval = (String) o;
						prepStatement.setString(i + 1, strval);
						continue;
					}
					if ((o instanceof Double))
					{
						double doubleval = ((Double) o).doubleValue();
						prepStatement.setDouble(i + 1, doubleval);
						continue;
					}
					if ((o instanceof Float))
					{
						float floatval = ((Float) o).floatValue();
						prepStatement.setFloat(i + 1, floatval);
						continue;
					}
					if ((o instanceof Long))
					{
						long longval = ((Long) o).longValue();
						prepStatement.setLong(i + 1, longval);
						continue;
					}
					if ((o instanceof Boolean))
					{
						boolean booleanval = ((Boolean) o).booleanValue();
						prepStatement.setBoolean(i + 1, booleanval);
						continue;
					}
					if ((o instanceof String))
					{
						String strval = (String) o;
						prepStatement.setString(i + 1, strval);
						continue;
					}
					if ((o instanceof Timestamp))
					{
						Timestamp timeval = (Timestamp) o;
						prepStatement.setTimestamp(i + 1, timeval);
						continue;
					}
					if ((o instanceof Date))
					{
						Date dateval = (Date) o;
						prepStatement.setDate(i + 1, dateval);
						continue;
					}
					if ((o instanceof BigDecimal))
					{
						java.math.BigDecimal bdval = (java.math.BigDecimal) o;
						prepStatement.setBigDecimal(i + 1, bdval);
					}
					else
					{
						if ((o instanceof Time)){
							Time tmval = (Time) o;
							prepStatement.setTime(i + 1, tmval);
						}
						else{
							throw new SQLException("Unknown parameter type:  " + o.getClass().getName());
						}
					}
				}

			// With the default of zero, no query timeout is set on the statement.
			if (timeoutInSec > 0)
				prepStatement.setQueryTimeout(timeoutInSec);
			// The limit also counts the skipped rows: startRow 11 with rowCount 10 gives
			// setMaxRows(20), which leaves rows 11 to 20 after positioning.
			if (rowCount <= 0)
				prepStatement.setMaxRows(0);
			else if (rowCount > 0)
				prepStatement.setMaxRows(rowCount + startRow - 1);

			rset = prepStatement.executeQuery();
			// A scrollable result set jumps with absolute(startRow - 1); for startRow 11 the
			// cursor sits on row 10, so the next next() reads row 11. A forward-only result set
			// reaches the same place with startRow - 1 calls to next().
			if ((resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) && !isForUpdate && (startRow != 1))
				rset.absolute(startRow - 1);
			else if (startRow != 1)
			{
				for (int i = 1; i < startRow; i++)
					rset.next();
			}
			// Set before any row is read, so hasMore is true even for an empty result until
			// getResults runs.
			_hasMore = true;
		}
		catch (SQLException e)
		{
			_logger.error("查询批量数据错误:" + e.getMessage());
			throw DatabaseExceptionFactory.getException(databaseType, "查询批量数据错误.", e);
		}
	}

	/**
	 * 获得下一批次记录
	 * 
	 * @return
	 * @throws JAFDatabaseException
	 */
	public List getResults(boolean lazyBindBlob) throws JAFDatabaseException
	{
		try
		{
			// The dao reads from the shared result set with _maxRows as the batch size, so each
			// call continues from where the previous batch stopped.
			List vector = dao.getResults(rset, _maxRows, lazyBindBlob);

			if ((vector == null) || (vector.size() <= 0))
			{
				_hasMore = false;
				return vector;
			}
			// A short batch means the rows ran out. A full batch keeps _hasMore true, so with
			// _maxRows 100 and exactly 100 rows left, one more call is needed; that call gets no
			// rows and clears the flag.
			if (vector.size() < _maxRows)
			{
				_hasMore = false;
				return vector;
			}
			_hasMore = true;
			return vector;
		}
		catch (SQLException e)
		{
			_logger.error("获取批量数据结果错误:" + e.getMessage());
			throw DatabaseExceptionFactory.getException(databaseType, "获取批量数据结果错误.", e);
		}
	}

	public List getResults() throws JAFDatabaseException
	{
		return getResults(false);
	}

	/**
	 * Closes the result set, then the statement, ignoring close errors. It returns the connection
	 * through the data source only when one was supplied. Nulling rset and prepStatement makes a
	 * repeat call skip their closes.
	 */
	public void clearConnecton()
	{
		if (rset != null)
		{
			try
			{
				rset.close();
			}
			catch (SQLException ignored)
			{
			}
			rset = null;
		}
		if (prepStatement != null)
		{
			try
			{
				prepStatement.close();
			}
			catch (SQLException ignored)
			{
			}
			prepStatement = null;
		}
		if (dataSource != null)
			dataSource.closeConnection(conn);
		conn = null;
	}

	public boolean hasMore()
	{
		return _hasMore;
	}

	public void setMaxRows(int maxRows)
	{
		_maxRows = maxRows;
	}

	/**
	 * Exposes the live result set; reading from it moves the cursor that getResults continues
	 * from.
	 */
	public ResultSet getResultSet()
	{
		return this.rset;
	}

	public int getResultSetConcurrency()
	{
		return resultSetConcurrency;
	}

	public void setResultSetConcurrency(int resultSetConcurrency)
	{
		this.resultSetConcurrency = resultSetConcurrency;
	}
}
