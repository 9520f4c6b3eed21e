/*
 * Before any test runs, the setup creates the jform tables and generates DAO, DTO and PK sources
 * into a jform-src folder beside the test classes. It compiles those sources with the system Java
 * compiler straight into the test class output and loads the DTO classes by name. It then obtains
 * a JAFOrmTemplate from OrmContextLoader.xml. Each test starts with both tables empty and builds
 * DTOs reflectively through order() and line(), because the DTO types don't exist when this class
 * is compiled. After the class, the context is destroyed and the context file reset.
 */
package com.talrelin.jaf.persistence.jaform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.dao.exception.DefaultDatabaseException;
import com.talrelin.jaf.persistence.jaform.parent.IDao;
import com.talrelin.jaf.persistence.jaform.parent.IDto;
import com.talrelin.jaf.persistence.util.CommonQto;
import com.talrelin.jaf.persistence.util.SqlOrder;
import com.talrelin.jaf.persistence.util.SqlUtil;
import com.talrelin.jaf.persistence.util.range.BigDecimalRange;
import com.talrelin.jaf.persistence.util.range.CompareConstant;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: the generated DAO/DTO/PK classes, compiled into the test class path, and the generated
 * Ormap XML drive JAFOrmTemplate (looked up through OrmTemplateHelper) against PostgreSQL.
 */
public class JAFOrmTemplateTest {

	/**
	 * These three statics are set once in the class setup and shared by every test.
	 */
	static JAFOrmTemplate orm;

	static Class orderClass;

	static Class lineClass;

	@BeforeClass
	public static void generateCompileAndLoad() throws Exception {
		JaformGeneratorTest.createTables();
		// The folder the test classes were loaded from; the Ormap XML is written below it so that
		// it sits on the class path.
		File classes = new File(JAFOrmTemplateTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File src = new File(classes.getParentFile(), "jform-src");
		String err = JaformGeneratorTest.generate(src, classes.getPath() + "/config/persistence/jform-ormap.xml",
				"jform_order");
		assertNull(err);
		// The -cp entry is the location holding IDao, so the generated classes compile against the
		// framework; -d writes them among the already-loaded test classes.
		List args = new ArrayList(Arrays.asList(new String[] { "-nowarn", "--release", "8", "-encoding", "UTF-8",
				"-d", classes.getPath(), "-cp",
				new File(IDao.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() }));
		String[] pkgs = { "dao", "dto", "pk" };
		for (int i = 0; i < pkgs.length; i++) {
			// listFiles returns null for a missing folder, so a package the generator didn't write
			// ends here with a NullPointerException.
			File[] files = new File(src, "jformgen/" + pkgs[i]).listFiles();
			for (int j = 0; j < files.length; j++) {
				args.add(files[j].getPath());
			}
		}
		// A return of 0 means compilation succeeded; the null streams leave input and output at
		// their defaults.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				(String[]) args.toArray(new String[args.size()])));
		// Loading by name works only because the compiler wrote the classes into a folder already
		// on the class path.
		orderClass = Class.forName("jformgen.dto.JformOrder");
		lineClass = Class.forName("jformgen.dto.JformOrderLine");

		// Any context built earlier is dropped before the context file is switched, so the helper
		// builds a fresh template from OrmContextLoader.xml.
		ContextFactory.destroyContext();
		ContextFactory.setContextFile("config/persistence/OrmContextLoader.xml");
		orm = (JAFOrmTemplate) OrmTemplateHelper.getOrmTemplate();
	}

	@Before
	public void emptyTables() throws Exception {
		// Lines go first because jform_order_line references jform_order.
		PgTestSupport.execute(new String[] { "DELETE FROM jform_order_line", "DELETE FROM jform_order" });
	}

	@AfterClass
	public static void restoreContext() {
		ContextFactory.destroyContext();
		ContextFactory.setContextFile(null);
	}

	static IDto order(int id, String title, String amount, IDto[] lines) throws Exception {
		IDto o = (IDto) orderClass.newInstance();
		PropertyUtils.setProperty(o, "orderId", new Integer(id));
		PropertyUtils.setProperty(o, "title", title);
		PropertyUtils.setProperty(o, "amount", new BigDecimal(amount));
		// lines may be null for an order without children.
		o.setChildren(lines);
		return o;
	}

	static IDto line(int no, String item) throws Exception {
		IDto l = (IDto) lineClass.newInstance();
		PropertyUtils.setProperty(l, "lineNo", new Integer(no));
		PropertyUtils.setProperty(l, "item", item);
		return l;
	}

	@Test
	public void createFindUpdateDeleteThroughGeneratedDao() throws Exception {
		orm.create(order(1, "first", "10.50", new IDto[] { line(1, "pen"), line(2, "ink") }));
		orm.create(order(2, "second", "99.00", null));
		orm.create(order(3, "third", "150.00", null));

		// by key, with the children the parent DAO reads through the reference key
		IDto found = orm.findCascade(order(1, null, "0", null).getPK());
		assertEquals("first", PropertyUtils.getProperty(found, "title"));
		assertEquals(2, found.getChildren().length);
		assertEquals(new Integer(1), PropertyUtils.getProperty(found.getChildren()[1], "orderId"));

		// where clause and order built by SqlUtil from a map with a range, then paged
		Map cond = new HashMap();
		// 10 ≤ amount ≤ 100 matches orders 1 (10.50) and 2 (99.00) but not 3 (150.00); descending
		// orderId order puts 2 first.
		cond.put(SqlUtil.toColumnName(orderClass, "amount"), new BigDecimalRange(new BigDecimal("10"),
				new BigDecimal("100"), CompareConstant.COMP_MOREEQUAL_LESSEQUAL));
		String where = SqlUtil.toWhereCursor(cond) + SqlUtil.toOrderClause(new SqlOrder("orderId", false, orderClass));
		List rows = orm.find(orderClass, where, SqlUtil.getParams(cond));
		assertEquals(2, rows.size());
		assertEquals(new Integer(2), PropertyUtils.getProperty(rows.get(0), "orderId"));
		// With start row 2 and at most 10 rows, only the second row of that descending list, order
		// 1, remains.
		List page = orm.find(orderClass, where, SqlUtil.getParams(cond), 2, 10);
		assertEquals(new Integer(1), PropertyUtils.getProperty(page.get(0), "orderId"));
		CommonQto qto = new CommonQto("title = ?", new ArrayList(Arrays.asList(new Object[] { "third" })));
		assertEquals(1, orm.find(qto, orderClass).size());
		// With no where text and no params, all three orders are counted.
		assertEquals(3, orm.countFind(orderClass, null, null));

		IDto second = order(2, "second*", "98.00", null);
		orm.update(second);
		assertEquals("second*", PropertyUtils.getProperty(orm.find(second), "title"));
		// Order 1 goes together with both of its lines, which leaves the line table empty.
		orm.deleteCascade(found);
		assertNull(orm.find(found.getPK()));
		assertEquals(0, orm.find(lineClass, null, null).size());

		BatchRetriever retriever = orm.getBatchRetriever(orderClass);
		try {
			// One row per batch: the remaining orders 2 and 3 come one call at a time, then an
			// empty list, after which hasMore is false.
			retriever.setMaxRows(1);
			retriever.runQuery(" ORDER BY order_id", null);
			assertEquals(new Integer(2), PropertyUtils.getProperty(retriever.getResults().get(0), "orderId"));
			assertTrue(retriever.hasMore());
			assertEquals(new Integer(3), PropertyUtils.getProperty(retriever.getResults().get(0), "orderId"));
			assertEquals(0, retriever.getResults().size());
			assertFalse(retriever.hasMore());
		} finally {
			// The finally block releases the retriever's connection even when an assertion fails.
			retriever.clearConnecton();
		}
	}

	@Test
	public void forUpdatePageStepsToItsStartRow() throws Exception {
		orm.create(order(7, "a", "1.00", null));
		orm.create(order(8, "b", "2.00", null));
		orm.create(order(9, "c", "3.00", null));
		// Of orders 7, 8 and 9, a page starting at row 2 holds 8 and 9.
		List page = orm.find(orderClass, " WHERE amount > 0 ORDER BY order_id FOR UPDATE", null, 2, 10);
		assertEquals(2, page.size());
		assertEquals(new Integer(8), PropertyUtils.getProperty(page.get(0), "orderId"));
	}

	@Test
	public void stringLiteralKeepsItsCase() throws Exception {
		orm.create(order(4, "Snow", "5.00", null));
		// The quoted literal must reach the database unchanged; a case-folded 'snow' would match
		// no row.
		assertEquals(1, orm.find(orderClass, " WHERE title = 'Snow'").size());
	}

	@Test
	public void dtoWithOneWordPropertyBecomesQuery() throws Exception {
		orm.create(order(5, "rain", "6.00", null));
		orm.create(order(6, "rain", "7.00", null));
		// getTitle and getAmount name the columns title and amount, getOrderId order_id
		CommonQto qto = SqlUtil.Dto2CommonQto(order(6, "rain", "7.00", null));
		assertEquals(new Integer(6), PropertyUtils.getProperty(orm.find(qto, orderClass).get(0), "orderId"));
	}

	@Test
	public void constraintAndMissingRowFailAsDatabaseExceptions() throws Exception {
		orm.create(order(10, "ten", "1", null));
		try {
			orm.create(order(10, "again", "1", null));
			fail("duplicate key");
		} catch (DefaultDatabaseException e) {
			// 23505 is PostgreSQL's unique-violation state, raised here by the repeated key 10.
			assertEquals("23505", e.getSqlState());
		}
		try {
			// No row has key 11, so the update touches nothing and the template raises an
			// exception whose message contains the checked text.
			orm.update(order(11, "missing", "1", null));
			fail("no row to update");
		} catch (DefaultDatabaseException e) {
			assertTrue(e.getMessage().indexOf("修改数据错误") >= 0);
		}
	}
}
