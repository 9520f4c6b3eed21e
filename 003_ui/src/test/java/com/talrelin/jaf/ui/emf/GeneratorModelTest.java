/*
 * Checks that Generator returns the same module and menu trees from the .model files as from XML,
 * reusing GeneratorXmlTest's assertions. Before points GenerationModelDataSource.MODEL_DIRECTORY
 * at the test model folder, clears the cached EObject map and builds a new
 * GenerationDataSourceAdapter so Generator reads that folder. After sets the folder to "" and
 * rebuilds the adapter so later tests go back to XML.
 */
package com.talrelin.jaf.ui.emf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrelin.jaf.ui.generator.GenerationDataSourceAdapter;
import com.talrelin.jaf.ui.generator.Generator;
import com.talrelin.jaf.ui.generator.GeneratorXmlTest;
import com.talrelin.jaf.ui.metadata.MenuItemMetaData;
import com.talrelin.jaf.ui.metadata.MenusMetaData;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Screens and menus from the folder of *.model files in the test resources ("model").
 */
public class GeneratorModelTest {

	@Before
	public void useModelFiles() throws Exception {
		// Resolved from the classpath to an absolute path; relativeModelFolder covers the relative
		// form.
		GenerationModelDataSource.MODEL_DIRECTORY = new File(getClass().getResource("/model").toURI()).getPath();
		// Cleared so that objects loaded from an earlier folder are not reused.
		GenerationModelDataSource.clearEobjectMap();
		new GenerationDataSourceAdapter();
	}

	@After
	public void backToXmlFiles() {
		GenerationModelDataSource.MODEL_DIRECTORY = "";
		new GenerationDataSourceAdapter();
	}

	@Test
	public void moduleTreeFromModelFiles() {
		GeneratorXmlTest.assertCustomerTree((ModuleMetaData) Generator.getInstance().getModuleMetaData("customer"));
		ModuleMetaData order = (ModuleMetaData) Generator.getInstance().getModuleMetaData("order");
		// In the model files, the order module's first area holds 12 controls.
		assertEquals(12, GeneratorXmlTest.firstArea(order).controlMetadatas.size());
	}

	@Test
	public void menusAndSingleDefinitionsFromModelFiles() {
		MenusMetaData menus = (MenusMetaData) Generator.getInstance().getMenuMetaData("mainmenu");
		GeneratorXmlTest.assertMenus(menus);
		// the referenced permission's code replaces the leaf's function code (the XML menu has F0101)
		assertEquals("P0101", ((MenuItemMetaData) ((MenuItemMetaData) menus.menulist.get(0)).menulist.get(0)).functioncode);
		MenusMetaData byId = (MenusMetaData) Generator.getInstance().getMetadataById("mainmenu");
		assertEquals("P0101", ((MenuItemMetaData) ((MenuItemMetaData) byId.menulist.get(0)).menulist.get(0)).functioncode);
		// a viewer is found by id once its component is loaded in the same data source
		GenerationModelDataSource source = new GenerationModelDataSource();
		source.getModuleMetaData("customer");
		ViewMetaData view = (ViewMetaData) source.getMetadataById("customerView");
		assertEquals(2, view.viwerComposite.containerMetaDatas.size());
	}

	@Test
	public void relativeModelFolder() {
		// Relative to the working directory, which must contain the built test classes.
		GenerationModelDataSource.MODEL_DIRECTORY = "target/test-classes/model";
		GenerationModelDataSource.clearEobjectMap();
		new GenerationDataSourceAdapter();
		GeneratorXmlTest.assertCustomerTree((ModuleMetaData) Generator.getInstance().getModuleMetaData("customer"));
	}

	@Test
	public void unknownModuleId() {
		assertNull(Generator.getInstance().getModuleMetaData("noSuchScreen"));
	}
}
