package com.talrelin.jaf.persistence.jdbc.core;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcAccessor;
import org.springframework.jdbc.support.nativejdbc.NativeJdbcExtractor;

public class JdbcTemplate extends JdbcAccessor implements JdbcOperations {
	private NativeJdbcExtractor nativeJdbcExtractor;

	private boolean ignoreWarnings = true;
	
	/**
	 * 0 is the JDBC value for the driver's default fetch size.
	 */
	private int fetchSize = 0;

	/**
	 * 0 is the JDBC value for no row limit.
	 */
	private int maxRows = 0;


	/**
	 * Leaves the DataSource unset; setDataSource and afterPropertiesSet must follow before use.
	 */
	public JdbcTemplate() {}

	/**
	 * Construct a new JdbcTemplate, given a DataSource to obtain connections from.
	 * @param dataSource JDBC DataSource to obtain connections from
	 * @see #setDataSource
	 */
	public JdbcTemplate(DataSource dataSource) {
		// afterPropertiesSet requires a DataSource, so a null argument fails at construction
		// rather than on first use.
		setDataSource(dataSource);
		afterPropertiesSet();
	}
	
	/**
	 * Construct a new JdbcTemplate, given a DataSource to obtain connections from.
	 * <p>Note: Depending on the "lazyInit" flag, initialization of the exception translator
	 * will be triggered.
	 * @param dataSource JDBC DataSource to obtain connections from
	 * @param lazyInit whether to lazily initialize the SQLExceptionTranslator
	 */
	public JdbcTemplate(DataSource dataSource, boolean lazyInit) {
		setDataSource(dataSource);
		// lazyInit must be set before afterPropertiesSet, which otherwise creates the exception
		// translator at once.
		setLazyInit(lazyInit);
		afterPropertiesSet();
	}

	public void setNativeJdbcExtractor(NativeJdbcExtractor extractor) {
		this.nativeJdbcExtractor = extractor;
	}
	public NativeJdbcExtractor getNativeJdbcExtractor() {
		return this.nativeJdbcExtractor;
	}
	
	public void setIgnoreWarnings(boolean ignoreWarnings) {
		this.ignoreWarnings = ignoreWarnings;
	}	
	public boolean isIgnoreWarnings() {
		return this.ignoreWarnings;
	}
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
	public int getFetchSize() {
		return this.fetchSize;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	public int getMaxRows() {
		return this.maxRows;
	}

	@Override
	public Object query(String sql) throws DataAccessException {
		return null;
	}

	@Override
	public List query(String sql, RowMapper rowMapper)
			throws DataAccessException {
		return null;
	}

	@Override
	public Object queryForObject(String sql, RowMapper rowMapper)
			throws DataAccessException {
		return null;
	}
	
	@Override
	public Object queryForObject(String sql,Class requiredType)
	throws DataAccessException {
		return null;
	}

	@Override
	public int update(String sql) throws DataAccessException {
		return 0;
	}

	@Override
	public void execute(String sql) throws DataAccessException {
	}
}
