/*
 * Calls an account service through ServiceFactory proxies over two TransactionInvoker beans from
 * config/persistence/TransactionContextLoader.xml, then checks which inserts survived in
 * PostgreSQL. The table is dropped and recreated before each test, so ids() shows only that test's
 * committed rows. Each way a call ends, by returning, by a runtime or checked exception, or with
 * the rollback flag set, leads to a commit or a rollback according to the invoker's attribute
 * rules.
 */
package com.talrelin.jaf.core.invoker.transation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.interfaces.IService;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.support.AbstractService;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;
import com.talrelin.jaf.persistence.jdbc.sql.SQLResults;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: TransactionInvoker with the regex and the wildcard attribute sources and the project's
 * DataSourceTransactionManager around service calls that write to PostgreSQL.
 */
public class TransactionInvokerTest {

	/**
	 * Extending IService lets ServiceFactory build a proxy for it.
	 */
	public interface IAccountService extends IService {
		void save(int id);

		void saveThenFail(int id);

		void saveThenFailChecked(int id) throws Exception;

		void saveMarkedRollback(int id);

		boolean inTransaction();
	}

	public static class AccountService extends AbstractService implements IAccountService {
		public String getServiceDescription() {
			return "account";
		}

		/**
		 * Rollbacks remove rows even after closeConnection, so inside a transaction the invoker's
		 * manager decides whether the insert stays.
		 */
		public void save(int id) {
			try {
				SQLExecutor exec = SQLExecutorFactory.getInstance().getSQLExecutor();
				exec.addParam(id);
				exec.runQuery("INSERT INTO txa_account (id) VALUES (?)");
				exec.closeConnection();
			} catch (JAFDatabaseException e) {
				// The checked database exception is rethrown unchecked, so save needs no throws
				// clause.
				throw new IllegalStateException(e);
			}
		}

		public void saveThenFail(int id) {
			save(id);
			throw new IllegalStateException("after insert");
		}

		public void saveThenFailChecked(int id) throws Exception {
			save(id);
			throw new Exception("after insert");
		}

		public void saveMarkedRollback(int id) {
			save(id);
			// setRollBack marks the call for rollback without throwing, and the service returns
			// normally.
			setRollBack(true);
		}

		public boolean inTransaction() {
			return TransactionStatusInquirer.isTransactionExisting();
		}
	}

	@BeforeClass
	public static void useTransactionContext() {
		ContextFactory.destroyContext();
		ContextFactory.setContextFile("config/persistence/TransactionContextLoader.xml");
	}

	@AfterClass
	public static void restoreContext() {
		ContextFactory.destroyContext();
		ContextFactory.setContextFile(null);
	}

	@Before
	public void createTable() throws Exception {
		PgTestSupport.execute(new String[] { "DROP TABLE IF EXISTS txa_account",
				"CREATE TABLE txa_account (id INTEGER PRIMARY KEY)" });
	}

	static IAccountService service(String invokerBean) {
		IServiceInvoker invoker = (IServiceInvoker) ContextFactory.getBeanFromApplicationContext(invokerBean);
		return (IAccountService) ServiceFactory.getServiceNoCache(IAccountService.class, invoker);
	}

	static String ids() throws Exception {
		// A separate factory with its own data source reads through its own connection, so it sees
		// only committed rows.
		SQLResults rs = PgTestSupport.factory("RESULT_SET_POSITION_JDBC21", "ignore").getSQLExecutor()
				.runQueryCloseCon("SELECT id FROM txa_account ORDER BY id");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rs.getRowCount(); i++) {
			sb.append(rs.getInt(i, 0)).append(" ");
		}
		// Ids are joined by single spaces in ascending order, for example "1" or "1 6".
		return sb.toString().trim();
	}

	@Test
	public void successCommitsFailureAndRollbackFlagRollBack() throws Exception {
		IAccountService s = service("regexTransactionInvoker");
		s.save(1);
		try {
			s.saveThenFail(3);
			fail("service exception is rethrown");
		} catch (IllegalStateException e) {
			assertEquals("after insert", e.getMessage());
		}
		s.saveMarkedRollback(4);
		try {
			s.saveThenFailChecked(5);
			fail("checked exception is rethrown");
		} catch (Exception e) {
			// rolled back by the -Exception rule
		}
		// Of ids 1, 3, 4 and 5, only 1 commits: 3 throws at runtime, 4 sets the flag, and 5 is
		// rolled back by the exception rule.
		assertEquals("1", ids());
		// No transaction is left bound to the thread after the proxied calls return.
		assertFalse(TransactionStatusInquirer.isTransactionExisting());
	}

	@Test
	public void wildcardRulesCommitCheckedExceptionAndSkipOtherMethods() throws Exception {
		IAccountService s = service("regularTransactionInvoker");
		try {
			s.saveThenFailChecked(6);
			fail("checked exception is rethrown");
		} catch (Exception e) {
			// PROPAGATION_REQUIRED alone rolls back on runtime exceptions only
		}
		// Row 6 is committed despite the checked exception thrown after the insert.
		assertEquals("6", ids());
		// inTransaction matches no rule here, so it runs without a transaction.
		assertFalse(s.inTransaction());
	}
}
