/*
 * Runs SQLExecutorFactory over three IDataSource wrappers against PostgreSQL and checks that each
 * sees the expected rows. The first test wraps a JAFDataSource around a plain data source inside a
 * Spring transaction that is rolled back. The second serves a data source from JNDI through
 * MapContextFactory, a map-backed Context proxy. The third obtains connections through a Hibernate
 * session factory. count() opens an executor, reads COUNT(*) and closes the connection. Each test
 * reseeds dsx_note with two rows.
 */
package com.talrelin.jaf.persistence.jdbc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.invoker.transation.DataSourceTransactionManager;
import com.talrelin.jaf.core.invoker.transation.TransactionStatusInquirer;
import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutor;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Job (data sources of SQLExecutor): JAFDataSource under a Spring transaction, JndiDataSource and
 * HibernateDataSource, each feeding SQLExecutorFactory against PostgreSQL.
 */
public class JAFDataSourceTest {

	/** JNDI provider for the test: a Context proxy answering lookup from a map. */
	public static class MapContextFactory implements InitialContextFactory {
		/**
		 * Static, so entries stay bound for every context built in the same JVM until removed.
		 */
		static Map bound = new HashMap();

		public Context getInitialContext(Hashtable env) {
			return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
					new InvocationHandler() {
						// Every Context method except lookup returns null; an unbound name throws
						// NameNotFoundException. String.valueOf accepts both String and Name
						// arguments.
						public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
							if (!m.getName().equals("lookup")) {
								return null;
							}
							if (!bound.containsKey(String.valueOf(args[0]))) {
								throw new NameNotFoundException(String.valueOf(args[0]));
							}
							return bound.get(String.valueOf(args[0]));
						}
					});
		}
	}

	@Before
	public void createTable() throws SQLException {
		PgTestSupport.execute(new String[] { "DROP TABLE IF EXISTS dsx_note",
				"CREATE TABLE dsx_note (id INTEGER PRIMARY KEY, text VARCHAR(20))",
				"INSERT INTO dsx_note VALUES (1, 'one'), (2, 'two')" });
	}

	static SQLExecutorFactory factory(IDataSource ds) {
		SQLExecutorFactory f = new SQLExecutorFactory();
		f.setDataSource(ds);
		f.setDatabaseType("POSTGRESQL");
		f.setExceedRowLimitStrategy("ignore");
		return f;
	}

	static long count(IDataSource ds) throws JAFDatabaseException {
		// Reads row 0, column 0 of the single-row result and closes the connection in the same
		// call.
		return factory(ds).getSQLExecutor().runQueryCloseCon("SELECT COUNT(*) FROM dsx_note").getLong(0, 0);
	}

	@Test
	public void springManagedDataSourceJoinsTheTransaction() throws Exception {
		DataSource pg = PgTestSupport.dataSource();
		final JAFDataSource ds = new JAFDataSource();
		ds.setDelegate(pg);
		ds.setContainerTransaction(false);
		// The transaction manager and the JAFDataSource delegate share one data source, which lets
		// executors inside the callback join its transaction.
		new TransactionTemplate(new DataSourceTransactionManager(pg)).execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					assertTrue(TransactionStatusInquirer.isTransactionExisting());
					SQLExecutor exec = factory(ds).getSQLExecutor();
					exec.addParam(3);
					exec.addParam("three");
					exec.runQuery("INSERT INTO dsx_note VALUES (?, ?)");
					exec.closeConnection();
					// a second executor gets the transaction's connection and sees the insert
					assertEquals(3, count(ds));
				} catch (JAFDatabaseException e) {
					// doInTransaction can't throw checked exceptions, so they are wrapped; a
					// runtime exception also rolls the transaction back.
					throw new IllegalStateException(e);
				}
				// Rolling back undoes the insert, so a count through an unrelated data source
				// afterwards sees only the seeded two rows.
				status.setRollbackOnly();
				return null;
			}
		});
		assertEquals(2, count(PgTestSupport.jafDataSource()));
	}

	@Test
	public void jndiDataSourceLooksUpItsDelegate() throws Exception {
		// This property makes the InitialContext use MapContextFactory; the finally block removes
		// it so later tests don't inherit it.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
		try {
			MapContextFactory.bound.put("java:comp/env/jdbc/jaf", PgTestSupport.dataSource());
			JndiDataSource ds = new JndiDataSource();
			ds.setJndiName("java:comp/env/jdbc/jaf");
			ds.init();
			assertEquals(2, count(ds));

			// Changing the name and calling init again must fail with an SQLException whose
			// message names the unbound name.
			ds.setJndiName("java:comp/env/jdbc/none");
			try {
				ds.init();
				fail("name not bound");
			} catch (SQLException e) {
				assertTrue(e.getMessage().indexOf("jdbc/none") >= 0);
			}
		} finally {
			System.getProperties().remove(Context.INITIAL_CONTEXT_FACTORY);
		}
	}

	@Test
	public void hibernateDataSourceUsesTheSessionConnection() throws Exception {
		LocalSessionFactoryBean sfb = new LocalSessionFactoryBean();
		sfb.setDataSource(PgTestSupport.dataSource());
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");
		sfb.setHibernateProperties(props);
		// afterPropertiesSet builds the session factory and must run before getObject.
		sfb.afterPropertiesSet();
		SessionFactory sf = (SessionFactory) sfb.getObject();
		final HibernateDataSource ds = new HibernateDataSource();
		ds.setSessionFactory(sf);
		PlatformTransactionManager tm = new HibernateTransactionManager(sf);
		// The count runs inside a Hibernate transaction, which provides the session whose
		// connection the data source uses.
		Object n = new TransactionTemplate(tm).execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					return new Long(count(ds));
				} catch (JAFDatabaseException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals(new Long(2), n);
		// with no session bound to the thread, closing the connection closes the session it came from
		sf.getStatistics().setStatisticsEnabled(true);
		ds.closeConnection(ds.getConnection());
		// Equal open and close counts mean every session opened for the connection has been
		// closed.
		assertEquals(sf.getStatistics().getSessionOpenCount(), sf.getStatistics().getSessionCloseCount());
		sf.close();
	}
}
