/*
 * Creates two related PostgreSQL tables, describes their parent-child link, and runs
 * UnifiedMapGenerator over them with the jaform/vm templates. The generator writes DAO, DTO, PK
 * and Info sources plus one Ormap XML file. The public generate() is reused by JAFOrmTemplateTest,
 * which compiles its output. The tests check fragments of the written files and the error text
 * returned when no table matches or a file can't be written.
 */
package com.talrelin.jaf.persistence.jaform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.persistence.PgTestSupport;
import com.talrelin.jaf.persistence.jaform.db.unified.UnifiedTables;
import com.talrelin.jaf.persistence.jaform.info.ParentChildrenRefs;
import com.talrelin.jaf.persistence.jaform.info.ReferenceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job: UnifiedMapGenerator + UnifiedTables read two related tables from PostgreSQL and write the
 * DAO, DTO, PK and Info sources and the Ormap XML from the templates in jaform/vm.
 */
public class JaformGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void createTables() throws Exception {
		// The child table is dropped first because of its reference to jform_order; its primary
		// key spans order_id and line_no.
		PgTestSupport.execute(new String[] {
				"DROP TABLE IF EXISTS jform_order_line",
				"DROP TABLE IF EXISTS jform_order",
				"CREATE TABLE jform_order (order_id INTEGER PRIMARY KEY, title VARCHAR(20) NOT NULL,"
						+ " amount NUMERIC(10,2), order_date DATE)",
				"CREATE TABLE jform_order_line (order_id INTEGER NOT NULL REFERENCES jform_order,"
						+ " line_no INTEGER NOT NULL, item VARCHAR(20), qty INTEGER, PRIMARY KEY (order_id, line_no))" });
	}

	/**
	 * Generates the jform_order* tables into srcDir (packages jformgen.*) and the Ormap XML into
	 * xmlFile; returns the generator's error text, null on success.
	 */
	public static String generate(File srcDir, String xmlFile, String tablePrefix) {
		// One reference links jform_order to jform_order_line through order_id; init runs only
		// after the list is set.
		ReferenceInfo ref = new ReferenceInfo();
		ref.setParentTableName("jform_order");
		ref.setChildTableName("jform_order_line");
		ref.setKeys("order_id");
		ParentChildrenRefs refs = new ParentChildrenRefs();
		refs.setRefs(Collections.singletonList(ref));
		refs.init();

		UnifiedTables tables = new UnifiedTables();
		tables.setDataSource(PgTestSupport.jafDataSource());
		UnifiedMapGenerator gen = new UnifiedMapGenerator();
		gen.setDatabaseTables(tables);
		gen.setTableSchema("public");
		// Only tables matching the given prefix are picked up, so a prefix that matches nothing
		// gives the error case tested below.
		gen.setTablePattern(Arrays.asList(new String[] { tablePrefix }));
		gen.setGenerated(new ArrayList());
		gen.setParentChildrenRels(refs);
		// All four kinds of source share one root; the package names decide subfolders, e.g.
		// jformgen/dao/JformOrderDao.java.
		String src = srcDir.getPath();
		gen.setOutputPathDao(src);
		gen.setOutputPathDto(src);
		gen.setOutputPathPk(src);
		gen.setOutputPathInfo(src);
		gen.setOutputPathXml(xmlFile);
		gen.setPackageDao("jformgen.dao");
		gen.setPackageDto("jformgen.dto");
		gen.setPackagePk("jformgen.pk");
		// Info classes go into the DTO package, next to JformOrder.
		gen.setPackageInfo("jformgen.dto");
		gen.setSuffixDao("Dao");
		// An empty DTO suffix names the DTO JformOrder, while the PK gets JformOrderLinePK.
		gen.setSuffixDto("");
		gen.setSuffixPk("PK");
		gen.setSuffixInfo("Info");
		gen.setVmDao("jaform/vm/dao.vm");
		gen.setVmDto("jaform/vm/dto.vm");
		gen.setVmPk("jaform/vm/pk.vm");
		gen.setVmInfo("jaform/vm/info.vm");
		gen.setVmOrmapxml("jaform/vm/ormapxml.vm");
		// init runs after every setter and before generate.
		gen.init();
		return gen.generate();
	}

	@Test
	public void generatesSourcesAndOrmapForRelatedTables() throws Exception {
		File src = tmp.newFolder("src");
		File xml = new File(tmp.getRoot(), "xml/ormap.xml");
		assertNull(generate(src, xml.getPath(), "jform_order"));

		String dao = PgTestSupport.read(new File(src, "jformgen/dao/JformOrderDao.java"));
		assertTrue(dao.contains("public class JformOrderDao implements IDao"));
		assertTrue(dao.contains("SELECT order_id, title, amount, order_date FROM jform_order"));
		// the parent DAO reads its children through the child DAO and the reference key
		assertTrue(dao.contains("jformgen.dao.JformOrderLineDao childDao"));
		assertTrue(dao.contains("WHERE ORDER_ID = ?"));
		String dto = PgTestSupport.read(new File(src, "jformgen/dto/JformOrder.java"));
		assertTrue(dto.contains("private BigDecimal amount;"));
		assertTrue(dto.contains("public static String columnOrderDate()"));
		String pk = PgTestSupport.read(new File(src, "jformgen/pk/JformOrderLinePK.java"));
		assertTrue(pk.contains("private Integer orderId;") && pk.contains("private Integer lineNo;"));
		String info = PgTestSupport.read(new File(src, "jformgen/dto/JformOrderInfo.java"));
		assertTrue(info.contains("public int columnWidthTitle()"));
		String ormap = PgTestSupport.read(xml);
		// Splitting on the bean class text and subtracting one counts its occurrences: one Ormap
		// bean per table, two in all.
		assertEquals(2, ormap.split("class=\"com.talrelin.jaf.persistence.jaform.config.Ormap\"").length - 1);
		assertTrue(ormap.contains("<bean id=\"jformgen.dto.JformOrderLine\" name=\"jformgen.pk.JformOrderLinePK\""));
	}

	@Test
	public void noMatchingTableOrAnUnwritableFileGivesErrorText() throws Exception {
		String err = generate(tmp.newFolder("src"), new File(tmp.getRoot(), "x/ormap.xml").getPath(),
				"jform_no_such_table");
		// A prefix with no matching table makes generate return this error text instead of null.
		assertTrue(err.indexOf("没有找到") >= 0);
		// a folder standing where a DAO file goes makes that file fail, and the run with it
		File blocked = tmp.newFolder("blocked");
		// mkdirs makes a directory at the exact path of the DAO file, so writing that file fails
		// and generate returns non-null.
		new File(blocked, "jformgen/dao/JformOrderDao.java").mkdirs();
		assertNotNull(generate(blocked, new File(tmp.getRoot(), "y/ormap.xml").getPath(), "jform_order"));
	}
}
