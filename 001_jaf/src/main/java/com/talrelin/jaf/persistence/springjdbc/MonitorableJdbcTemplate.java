/*
 * Times the JDBC calls made through this template and reports each one's elapsed milliseconds and
 * SQL text to ServiceStatistics.record. Every overridden execute, query and update method calls
 * clockStart with its own signature string, delegates to the JdbcTemplate method, and calls
 * clockRecord with the same string in a finally block, so calls that throw are timed too. The SQL
 * comes from the argument, from a creator that implements SqlProvider, or is the literal "unknow
 * sql". Two per-thread slots hold the start time and the owning signature, so threads time
 * independently and only the outermost timed call on a thread is recorded.
 */
package com.talrelin.jaf.persistence.springjdbc;

import com.talrelin.jaf.common.statistics.ServiceStatistics;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SqlProvider;
import org.springframework.jdbc.core.StatementCallback;
import org.springframework.jdbc.support.KeyHolder;

public class MonitorableJdbcTemplate extends JdbcTemplate {
	/***
	 * for sql statistics, it uses ThreadLocal
	 */
	ThreadLocal timeTL = new ThreadLocal();
	/**
	 * Signature of the call that owns the running clock on this thread, or null when no clock is
	 * running; timeTL holds that call's start time in milliseconds.
	 */
	ThreadLocal methodTL = new ThreadLocal();

	protected void clockStart(String methodName) {
		// If a timed method is entered while another is running on the same thread, for example
		// when a JdbcTemplate method dispatches back into one of these overrides, the slot is
		// already taken, so the inner call neither restarts nor owns the clock.
		if (methodTL.get() == null) {
			methodTL.set(methodName);
			long current = System.currentTimeMillis();
			timeTL.set(new Long(current));
		}
	}

	protected void clockRecord(String methodName, String sql) {
		// Only the owner set by clockStart stops the clock; an inner call's name does not match,
		// and it returns without recording. Example: a start at 1000 ms and a finish at 1250 ms
		// records 250 for the SQL.
		if (methodName.equals((String) methodTL.get())) {
			ServiceStatistics.record(sql, System.currentTimeMillis()
					- ((Long) timeTL.get()).longValue());
			// Clearing the owner lets the next call on this thread start a fresh clock; timeTL is
			// left as is and is overwritten by that next start.
			methodTL.set(null);
		}
	}

	public void execute(String sql) throws DataAccessException {
		this.clockStart("execute(String)");
		try {
			super.execute(sql);
		} finally {
			this.clockRecord("execute(String)", sql);
		}
	}

	public Object execute(CallableStatementCreator csc,
			CallableStatementCallback csa) throws DataAccessException {
		this.clockStart("execute(CallableStatementCreator,CallableStatementCallback)");
		try {
			return super.execute(csc, csa);
		} finally {
			// The SQL text is available only when the creator implements SqlProvider; otherwise
			// the placeholder is recorded, so every such call reports the same text.
			if (csc instanceof SqlProvider) {
				this
						.clockRecord(
								"execute(CallableStatementCreator,CallableStatementCallback)",
								((SqlProvider) csc).getSql());
			} else {
				this
						.clockRecord(
								"execute(CallableStatementCreator,CallableStatementCallback)",
								"unknow sql");
			}

		}

	}

	public Object execute(ConnectionCallback action)
			throws DataAccessException {
		this.clockStart("execute(ConnectionCallback)");
		try {
			return super.execute(action);
		} finally {
			// A connection callback exposes no SQL, so the placeholder is always passed.
			this.clockRecord("execute(ConnectionCallback)", "unknow sql");
		}

	}

	public Object execute(PreparedStatementCreator psc,
			PreparedStatementCallback action) throws DataAccessException {
		this.clockStart("execute(PreparedStatementCreator,PreparedStatementCallback)");
		try {
			return super.execute(psc, action);
		} finally {
			if (psc instanceof SqlProvider) {
				this
						.clockRecord(
								"execute(PreparedStatementCreator,PreparedStatementCallback)",
								((SqlProvider) psc).getSql());
			} else {
				this
						.clockRecord(
								"execute(PreparedStatementCreator,PreparedStatementCallback)",
								"unknow sql");
			}
		}
	}

	public Object execute(StatementCallback action)
			throws DataAccessException {
		this.clockStart("execute(StatementCallback)");
		try {
			return super.execute(action);
		} finally {
			this.clockRecord("execute(StatementCallback)", "unknow sql");
		}

	}

	public Object query(String sql, ResultSetExtractor rse)
			throws DataAccessException {
		this.clockStart("query(String,ResultSetExtractor)");
		try {
			return super.query(sql, rse);
		} finally {
			this.clockRecord("query(String,ResultSetExtractor)", sql);
		}

	}

	public Object query(PreparedStatementCreator psc,
			PreparedStatementSetter pss, ResultSetExtractor rse)
			throws DataAccessException {
		this
				.clockStart("query(PreparedStatementCreator,PreparedStatementSetter,ResultSetExtractor)");
		try {
			return super.query(psc, pss, rse);
		} finally {
			if (psc instanceof SqlProvider) {
				this
						.clockRecord(
								"query(PreparedStatementCreator,PreparedStatementSetter,ResultSetExtractor)",
								((SqlProvider) psc).getSql());
			} else {
				this
						.clockRecord(
								"query(PreparedStatementCreator,PreparedStatementSetter,ResultSetExtractor)",
								"unknow sql");
			}
		}
	}

	public int update(final String sql) throws DataAccessException {
		this.clockStart("update(String)");
		try {
			return super.update(sql);
		} finally {
			this.clockRecord("update(String)", sql);
		}
	}

	protected int update(final PreparedStatementCreator psc,
			final PreparedStatementSetter pss) throws DataAccessException {
		this.clockStart("update(PreparedStatementCreator,PreparedStatementSetter)");
		try {
			return super.update(psc, pss);
		} finally {
			if (psc instanceof SqlProvider) {
				this
						.clockRecord(
								"update(PreparedStatementCreator,PreparedStatementSetter)",
								((SqlProvider) psc).getSql());
			} else {
				this
						.clockRecord(
								"update(PreparedStatementCreator,PreparedStatementSetter)",
								"unknow sql");
			}
		}
	}

	public int update(final PreparedStatementCreator psc,
			final KeyHolder generatedKeyHolder) throws DataAccessException {
		this.clockStart("update(PreparedStatementCreator,KeyHolder)");
		try {
			return super.update(psc, generatedKeyHolder);
		} finally {
			if (psc instanceof SqlProvider) {
				this.clockRecord("update(PreparedStatementCreator,KeyHolder)",
						((SqlProvider) psc).getSql());
			} else {
				this.clockRecord("update(PreparedStatementCreator,KeyHolder)",
						"unknow sql");
			}
		}
	}

}
