/*
 * Checks metadata read from the XML files listed in generation/GenerationFiles.xml, both through
 * Generator and through the static MetaDataGenerator API. It also covers lookup misses, a
 * generation file without MenuDataFiles, and the debug flag that turns caching off. Before clears
 * GenerationModelDataSource.MODEL_DIRECTORY and builds a new GenerationDataSourceAdapter so the
 * XML source is used. The public static helpers firstArea, assertCustomerTree and assertMenus hold
 * the expected tree, and GeneratorModelTest calls them too, so both sources are checked against
 * the same values.
 */
package com.talrelin.jaf.ui.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.loader.GenerationFileLoader;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.MenuItemMetaData;
import com.talrelin.jaf.ui.metadata.MenusMetaData;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;
import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import org.junit.Before;
import org.junit.Test;

/**
 * Screens and menus from the XML files named by generation/GenerationFiles.xml (test resources).
 */
public class GeneratorXmlTest {

	@Before
	public void useXmlFiles() {
		// Run before each test because GeneratorModelTest changes this static folder.
		GenerationModelDataSource.MODEL_DIRECTORY = "";
		new GenerationDataSourceAdapter();
	}

	@Test
	public void moduleTreeFromXml() {
		assertCustomerTree((ModuleMetaData) Generator.getInstance().getModuleMetaData("customer"));
		// The second control of the order module's first area binds to "order.remark".
		ControlMetaData remark = (ControlMetaData) firstArea(Generator.getInstance().getModuleMetaData("order")).controlMetadatas.get(1);
		assertEquals("order.remark", remark.binding);
	}

	@Test
	public void menusAndSingleDefinitionsFromXml() {
		assertMenus((MenusMetaData) Generator.getInstance().getMenuMetaData("mainmenu"));
		assertEquals(2, ((TableMetaData) Generator.getInstance().getMetadataById("customerOrders")).columnList.size());
		assertEquals(3, ((ContainerMetaData) Generator.getInstance().getMetadataById("customerArea")).controlMetadatas.size());
	}

	@Test
	public void olderStaticApiGivesTheSameScreens() {
		// The static API must produce a tree that passes the same checks.
		assertCustomerTree((ModuleMetaData) MetaDataGenerator.getModuleMetaData("customer"));
		assertMenus((MenusMetaData) MetaDataGenerator.getMenuMetaData("mainmenu"));
	}

	@Test
	public void unknownIdAndMissingElement() {
		assertNull(Generator.getInstance().getMetadataById("noSuchControl"));
		try {
			// The constructor reads the file itself and throws; the message must name the missing
			// element.
			new GenerationFileLoader("generation/GenerationFilesWithoutMenus.xml");
			fail("a generation file without MenuDataFiles must be refused");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("MenuDataFiles") != -1);
		}
	}

	@Test
	public void unknownModuleIdFromXml() {
		assertNull(Generator.getInstance().getModuleMetaData("noSuchScreen"));
		assertNull(MetaDataGenerator.getModuleMetaData("noSuchScreen"));
	}

	@Test
	public void debugAttributeTurnsOffTheCache() {
		Object cached = Generator.getInstance().getMetadataById("customerName");
		// A second GenerationXMLDataSource returns the same instance, which shows the cache is
		// shared between instances.
		assertSame(cached, new GenerationXMLDataSource().getMetadataById("customerName"));
		// Loading a generation file with the debug attribute turns caching off, so the next lookup
		// builds a new object.
		new GenerationFileLoader("generation/GenerationFilesDebug.xml");
		try {
			assertNotSame(cached, new GenerationXMLDataSource().getMetadataById("customerName"));
		} finally {
			// Both static debug flags are reset so that later tests cache again.
			GenerationXMLDataSource.debug = false;
			MetaDataGenerator.debug = false;
		}
	}

	public static ContainerMetaData firstArea(Object module) {
		// Takes index 0 at each level: the first page, the first view, then the first container of
		// the view's composite; a tree of another shape ends in a ClassCastException.
		PageMetaData page = (PageMetaData) ((ModuleMetaData) module).pagelist.get(0);
		return (ContainerMetaData) ((ViewMetaData) page.viewlist.get(0)).viwerComposite.containerMetaDatas.get(0);
	}

	/**
	 * Module, page, view, its container, the content container and its controls, camelCase
	 * fields included; the same for both sources.
	 */
	public static void assertCustomerTree(ModuleMetaData module) {
		// The back references are checked too: from page to module and from view to page.
		assertEquals("com.example.demo.CustomerBean", module.classname);
		PageMetaData page = (PageMetaData) module.pagelist.get(0);
		assertEquals(module, page.moduleMetadata);
		ViewMetaData view = (ViewMetaData) page.viewlist.get(0);
		assertEquals(page, view.pagemetadata);
		assertTrue(view.isdefault);
		assertEquals(2, view.viwerComposite.containerMetaDatas.size());
		ContainerMetaData area = firstArea(module);
		assertEquals(3, area.controlMetadatas.size());
		TextMetaData text = (TextMetaData) area.controlMetadatas.get(0);
		assertEquals("customer.name", text.binding);
		assertTrue(text.required);
		assertEquals("LEVEL", ((ComboMetaData) area.controlMetadatas.get(1)).enumParam);
		TableMetaData table = (TableMetaData) area.controlMetadatas.get(2);
		assertEquals("multi", table.selectRows);
		assertEquals(2, table.columnList.size());
		// The second column is edited as text.
		assertEquals("text", ((ColumnMetaData) table.columnList.get(1)).editorType);
	}

	/**
	 * Sales node (customers, separator, orders) and an exit item; the same for both sources.
	 */
	public static void assertMenus(MenusMetaData menus) {
		assertEquals("com.example.demo.DemoPermissionChecker", menus.permissionCheckerClassName);
		assertEquals(2, menus.menulist.size());
		MenuItemMetaData sales = (MenuItemMetaData) menus.menulist.get(0);
		assertEquals("Sales", sales.text);
		assertEquals(3, sales.menulist.size());
		MenuItemMetaData customers = (MenuItemMetaData) sales.menulist.get(0);
		assertEquals("leaf", customers.kind);
		assertEquals("customer", customers.classname);
		assertEquals("separator", ((MenuItemMetaData) sales.menulist.get(1)).kind);
		// The exit item is checked only for its accelerator.
		assertEquals("Ctrl+Q", ((MenuItemMetaData) menus.menulist.get(1)).accelerate);
	}
}
