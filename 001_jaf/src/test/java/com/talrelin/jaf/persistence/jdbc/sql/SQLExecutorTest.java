/*
 * Exercises SQLExecutorFactory over a JAFDataSource on PostgreSQL, choosing SQLExecutor20 or
 * SQLExecutor21 and the matching batch retrievers by result-set position strategy. The tests cover
 * typed parameters, paging by start row, row limits under the ignore and exception strategies,
 * batch reading, a stored procedure with an OUT parameter, and how SQL errors map to database
 * exceptions. Most checks loop over both strategies so that each must give the same rows. Every
 * test reseeds five items before it runs.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.DefaultDatabaseException;
import com.talrelin.jaf.persistence.dao.exception.JAFDB2Exception;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

/**
 * Job: SQLExecutorFactory gives SQLExecutor20/21 and SQLBatchRetriever20/21 over a JAFDataSource
 * on PostgreSQL.
 */
public class SQLExecutorTest {

	/**
	 * With the parameters 2.00 and item%, the prices 1.5, 3, 4.5, 6 and 7.5 leave ids 2 to 5: four
	 * rows.
	 */
	static final String ITEMS = "SELECT id, name, price FROM sqlx_item WHERE price > ? AND name LIKE ? ORDER BY id";

	/** Row bean for SQLResults; properties follow NamingConvention from the column names. */
	public static class Item {
		Integer id;

		String name;

		BigDecimal price;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}
	}

	@Before
	public void seed() throws SQLException {
		// Seeds ids 1 to 5 with names itemN and price N × 1.5, and creates an SQL function that
		// returns an item's name as an OUT parameter.
		PgTestSupport.execute(new String[] {
				"DROP TABLE IF EXISTS sqlx_item",
				"CREATE TABLE sqlx_item (id INTEGER PRIMARY KEY, name VARCHAR(20), price NUMERIC(10,2))",
				"INSERT INTO sqlx_item SELECT g, 'item' || g, g * 1.5 FROM generate_series(1, 5) g",
				"CREATE OR REPLACE FUNCTION sqlx_name_of(p_id INTEGER, OUT p_name VARCHAR)"
						+ " AS 'SELECT name FROM sqlx_item WHERE id = p_id' LANGUAGE sql" });
	}

	@Test
	public void queriesPagesAndUpdatesWithTypedParams() throws Exception {
		SQLExecutor exec = PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore").getSQLExecutor();
		// The JDBC21 position strategy yields SQLExecutor21.
		assertTrue(exec instanceof SQLExecutor21);
		exec.addParam(new BigDecimal("2.00"));
		exec.addParam("item%");
		SQLResults rs = exec.runQuery(ITEMS, Item.class);
		assertEquals(4, rs.getRowCount());
		assertEquals("item2", rs.getString(0, "name"));
		// Row index 3 of ids 2 to 5 is id 5.
		assertEquals(5, rs.getInt(3, 0));
		// The first DTO is id 2, priced 2 × 1.5 = 3.00.
		assertEquals(new BigDecimal("3.00"), ((Item) rs.getDtoCollection().iterator().next()).getPrice());
		// SQLExecutor21 counts the start row from 1
		exec.addParam(new BigDecimal("2.00"));
		exec.addParam("item%");
		// With start row 2 and two rows over ids 2 to 5, the first row is id 3.
		assertEquals(3, exec.runQuery(ITEMS, Item.class, 2, 2).getInt(0, "id"));
		exec.addParam("renamed");
		exec.addParam(1);
		exec.runQuery("UPDATE sqlx_item SET name = ? WHERE id = ?");
		// The WHERE id = 1 clause updates exactly one row.
		assertEquals(1, exec.getNumRecordsUpdated());
		exec.closeConnection();

		// SQLExecutor20: start row 0 reads from the first row
		exec = PgTestSupport.factory("RESULT_SET_POSITION_JDBC20", "ignore").getSQLExecutor();
		assertTrue(exec instanceof SQLExecutor20);
		exec.addParam(new BigDecimal("2.00"));
		exec.addParam("item%");
		// Under JDBC20, start row 0 returns ids 2 and 3.
		SQLResults page = exec.runQueryCloseCon(ITEMS, Item.class, 0, 2, false);
		assertEquals(2, page.getRowCount());
		assertEquals(2, page.getInt(0, "id"));
		// A separate executor sees the rename, which shows the earlier update is visible on
		// another connection.
		assertEquals("renamed", PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore").getSQLExecutor()
				.runQueryCloseCon("SELECT name FROM sqlx_item WHERE id = 1").getString(0, 0));
	}

	@Test
	public void maxRowsAreCutWhenIgnoredAndFailWhenException() throws Exception {
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21" };
		for (int i = 0; i < positions.length; i++) {
			SQLExecutorFactory ignore = PgTestSupport.factory(positions[i], "ignore");
			// Under the ignore strategy, a limit of 3 cuts the five rows down to ids 1 to 3
			// without an error.
			ignore.setMaxRows(3);
			SQLResults rs = ignore.getSQLExecutor().runQueryCloseCon("SELECT id FROM sqlx_item ORDER BY id", Item.class);
			assertEquals(3, rs.getRowCount());
			assertEquals(1, rs.getInt(0, 0));

			SQLExecutorFactory exception = PgTestSupport.factory(positions[i], "exception");
			// A limit equal to the row count (5) passes; at 4, the exception strategy fails with a
			// message containing the checked text.
			exception.setMaxRows(5);
			assertEquals(5, exception.getSQLExecutor().runQueryCloseCon("SELECT id FROM sqlx_item", Item.class)
					.getRowCount());
			exception.setMaxRows(4);
			try {
				exception.getSQLExecutor().runQueryCloseCon("SELECT id FROM sqlx_item", Item.class);
				fail(positions[i] + ": 5 rows exceed 4");
			} catch (JAFDatabaseException e) {
				assertTrue(e.getMessage().indexOf("最大记录数") >= 0);
			}
		}
	}

	@Test
	public void maxRowsZeroMeansNoLimitUnderTheExceptionStrategy() throws Exception {
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21" };
		for (int i = 0; i < positions.length; i++) {
			SQLExecutorFactory exception = PgTestSupport.factory(positions[i], "exception");
			// A limit of 0 lets all five rows through under both positions.
			exception.setMaxRows(0);
			assertEquals(positions[i], 5, exception.getSQLExecutor().runQueryCloseCon("SELECT id FROM sqlx_item", Item.class)
					.getRowCount());
		}
	}

	@Test
	public void updatesDifferingOnlyInLetterCaseEachRunTheirOwnText() throws Exception {
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21" };
		for (int i = 0; i < positions.length; i++) {
			SQLExecutor exec = PgTestSupport.factory(positions[i], "ignore").getSQLExecutor();
			exec.runQuery("UPDATE sqlx_item SET name = 'abc' WHERE id = 1");
			exec.runQuery("UPDATE sqlx_item SET name = 'ABC' WHERE id = 1");
			// If the two texts were treated as one statement, the name would read abc.
			assertEquals(positions[i], "ABC", exec.runQueryCloseCon("SELECT name FROM sqlx_item WHERE id = 1").getString(0, 0));
		}
	}

	@Test
	public void startRowCountsFromOneUnderEitherStrategy() throws Exception {
		String sql = "SELECT id FROM sqlx_item ORDER BY id";
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21" };
		for (int i = 0; i < positions.length; i++) {
			SQLExecutor exec = PgTestSupport.factory(positions[i], "ignore").getSQLExecutor();
			// Start row 3 with two rows gives ids 3 and 4 under both positions.
			SQLResults rs = exec.runQuery(sql, null, 3, 2);
			assertEquals(positions[i], 2, rs.getRowCount());
			assertEquals(positions[i], 3, rs.getInt(0, 0));
			// a select for update steps forward to the start row
			exec.setSelectForUpdate(true);
			assertEquals(positions[i], 3, exec.runQueryCloseCon(sql + " FOR UPDATE", null, 3, 2, false).getInt(0, 0));

			SQLBatchRetriever retriever = PgTestSupport.factory(positions[i], "ignore").getSQLBatchRetriever();
			try {
				retriever.runQuery(sql, null, 3, 2, false);
				// The retriever's first batch also starts at id 3.
				assertEquals(positions[i], 3, retriever.RetrieveNextBatch().getInt(0, 0));
			} finally {
				retriever.closeConnection();
			}
		}
	}

	@Test
	public void totalCapGivesTheSameRowsUnderEitherStrategy() throws Exception {
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21", "RESULT_SET_POSITION_JDBC20" };
		// Under JDBC20, start rows 1 and 0 give the same rows, as both read from the first row.
		int[] firstRows = { 1, 1, 0 };
		for (int i = 0; i < positions.length; i++) {
			SQLBatchRetriever retriever = PgTestSupport.factory(positions[i], "ignore").getSQLBatchRetriever();
			try {
				// A total cap of 3 with a batch size of 2 gives batches of 2 and then 1, the last
				// one being id 3.
				retriever.setTotalMaxRows(3);
				retriever.runQuery("SELECT id FROM sqlx_item ORDER BY id", null, firstRows[i], 2, false);
				assertEquals(2, retriever.RetrieveNextBatch().getRowCount());
				SQLResults last = retriever.RetrieveNextBatch();
				assertEquals(positions[i], 1, last.getRowCount());
				assertEquals(3, last.getInt(0, 0));
			} finally {
				retriever.closeConnection();
			}
		}
	}

	@Test
	public void storedProcedureReturnsOutParam() throws Exception {
		SQLExecutor exec = PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore").getSQLExecutor();
		exec.addParam(new Integer(4));
		exec.addStoredProcOutParam(String.class);
		SQLResults rs = exec.runStoredProcExecCloseCon("sqlx_name_of");
		// The results report the text "null" at index 0 and the OUT value at index 1; id 4's name
		// is item4.
		assertEquals("null", rs.getParam(0));
		assertEquals("item4", rs.getParam(1));
	}

	@Test
	public void batchRetrieversReadLargeResultInBatches() throws Exception {
		String[] positions = { "RESULT_SET_POSITION_JDBC20", "RESULT_SET_POSITION_JDBC21" };
		int[] firstRows = { 0, 1 };
		for (int i = 0; i < positions.length; i++) {
			SQLBatchRetriever retriever = PgTestSupport.factory(positions[i], "ignore").getSQLBatchRetriever();
			try {
				// 250 rows in batches of 100 come back as 100, 100 and 50; index 49 of the last
				// batch is id 250.
				retriever.runQuery("SELECT g AS id FROM generate_series(1, 250) g ORDER BY g", Item.class,
						firstRows[i], 100, false);
				assertEquals(100, retriever.RetrieveNextBatch().getRowCount());
				assertTrue(retriever.hasMore());
				assertEquals(100, retriever.RetrieveNextBatch().getRowCount());
				SQLResults last = retriever.RetrieveNextBatch();
				assertEquals(50, last.getRowCount());
				assertEquals(250, last.getInt(49, "id"));
				assertFalse(retriever.hasMore());
			} finally {
				retriever.closeConnection();
			}
		}
		// run and close gives the rows of the first batch before the connection goes
		SQLBatchRetriever once = PgTestSupport.factory("RESULT_SET_POSITION_JDBC20", "ignore").getSQLBatchRetriever();
		// Running and closing in one call still returns all five rows.
		assertEquals(5, once.runQueryCloseCon("SELECT id FROM sqlx_item ORDER BY id", Item.class, false).getRowCount());
	}

	@Test
	public void badStatementComesBackAsMatchingDatabaseException() throws Exception {
		try {
			PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore").getSQLExecutor()
					.runQueryCloseCon("SELECT * FROM sqlx_missing");
			fail("missing table");
		} catch (DefaultDatabaseException e) {
			// 42P01 is PostgreSQL's undefined-table state for sqlx_missing.
			assertEquals("42P01", e.getSqlState());
		}
		SQLException cause = new SQLException("x", "42P01", -204);
		// No database is needed here: a DB2 type with this SQLException maps to JAFDB2Exception.
		assertTrue(DatabaseExceptionFactory.getException("DB2", "m", cause) instanceof JAFDB2Exception);
	}
}
