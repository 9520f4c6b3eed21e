/*
 * Tests that MonitorableJdbcTemplate keeps one StatBean per distinct SQL string in
 * ServiceStatistics and counts every call to it, using a PostgreSQL table rebuilt before each
 * test. setUp recreates mon_event and then clears all statistics, so every test starts with no
 * counts. stat finds a StatBean by its exact SQL text. One test covers successful updates and a
 * query. The other checks that statements which throw are still counted, and that statements run
 * afterwards are counted normally.
 */
package com.talrelin.jaf.persistence.springjdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.talrelin.jaf.common.statistics.ServiceStatistics;
import com.talrelin.jaf.common.statistics.StatBean;
import com.talrelin.jaf.persistence.PgTestSupport;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Job: MonitorableJdbcTemplate runs statements on PostgreSQL and records each one's timing in
 * ServiceStatistics under its SQL text.
 */
public class MonitorableJdbcTemplateTest {

	static final String INSERT = "INSERT INTO mon_event (id, kind) VALUES (?, ?)";

	MonitorableJdbcTemplate template;

	@Before
	public void setUp() {
		template = new MonitorableJdbcTemplate();
		template.setDataSource(PgTestSupport.dataSource());
		// Dropping first keeps each test independent of rows left by an earlier run.
		template.execute("DROP TABLE IF EXISTS mon_event");
		template.execute("CREATE TABLE mon_event (id INTEGER PRIMARY KEY, kind VARCHAR(10))");
		// Cleared after the DDL, so only statements issued by the test itself show up in the
		// counts.
		ServiceStatistics.clearAll();
	}

	/**
	 * Linear search over all recorded StatBeans; returns null when that SQL was never run, which
	 * the final assertion relies on.
	 */
	static StatBean stat(String sql) {
		for (Iterator it = ServiceStatistics.getStatistics().iterator(); it.hasNext();) {
			StatBean sb = (StatBean) it.next();
			if (sb.getSservice().equals(sql)) {
				return sb;
			}
		}
		return null;
	}

	@Test
	public void recordsEachStatementUnderItsSql() {
		template.update(INSERT, new Object[] { new Integer(1), "open" });
		template.update(INSERT, new Object[] { new Integer(2), "close" });
		assertEquals(2, template.queryForInt("SELECT COUNT(*) FROM mon_event"));
		// Both inserts share one SQL string, so they land in a single StatBean with a count of 2,
		// whatever their parameters.
		assertEquals(2, stat(INSERT).getIcallingtimes());
		assertEquals(1, stat("SELECT COUNT(*) FROM mon_event").getIcallingtimes());
	}

	@Test
	public void failedStatementIsStillTimedAndFreesTheClock() {
		template.update(INSERT, new Object[] { new Integer(1), "open" });
		try {
			// Reusing id 1 violates the primary key.
			template.update(INSERT, new Object[] { new Integer(1), "again" });
			fail("duplicate key");
		} catch (org.springframework.dao.DataIntegrityViolationException e) {
		}
		try {
			template.execute("DELETE FROM mon_missing");
			fail("missing table");
		} catch (BadSqlGrammarException e) {
		}
		// 2 = the successful insert plus the one that failed on the duplicate key.
		assertEquals(2, stat(INSERT).getIcallingtimes());
		assertEquals(1, stat("DELETE FROM mon_missing").getIcallingtimes());
		template.execute("DELETE FROM mon_event");
		assertEquals(1, stat("DELETE FROM mon_event").getIcallingtimes());
		assertNull(stat("unknow sql"));
	}
}
