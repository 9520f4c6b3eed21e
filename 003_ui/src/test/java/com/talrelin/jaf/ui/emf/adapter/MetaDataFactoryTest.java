/*
 * Checks that MetaDataFactory turns EMF model elements into metadata objects. One test loads the
 * customer and order components from the test model folder and converts every element whose EClass
 * name is listed in KINDS, comparing the resulting metadata class. Other tests build single
 * elements with ModelFactory to check the default value processors, width zoom, the system column
 * count and integer ranges. ControlZoomedGenerator's rates and flags are static, so each test that
 * changes them restores them in a finally block.
 */
package com.talrelin.jaf.ui.emf.adapter;

import static org.junit.Assert.assertEquals;

import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.ModelResourcesLoader;
import com.talrelin.jaf.ui.emf.defautvalue.CompositelMetaDataDefaultValueProcessor;
import com.talrelin.jaf.ui.emf.defautvalue.ControlMetaDataDefaultValueProcessor;
import com.talrelin.jaf.ui.emf.util.EObjectRegisteror;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ImageMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;
import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.database.IntegerDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.StringDataBaseMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/**
 * Each kind of model element of the test .model files turned into its metadata.
 */
public class MetaDataFactoryTest {

	/**
	 * Pairs of EClass name and expected metadata simple class name, read two at a time, so the
	 * array length must stay even; JContentArea and JButtonArea both yield ContainerMetaData.
	 */
	private static final String[] KINDS = { "Text", "TextMetaData", "Textarea", "TextareaMetaData", "Password",
			"PasswordMetaData", "Combo", "ComboMetaData", "List", "ListMetaData", "Checkbox", "CheckboxMetaData",
			"RadioButton", "RadioButtonMetaData", "FileUploader", "UploadMetaData", "Image", "ImageMetaData",
			"Label", "LabelMetaData", "Button", "ButtonMetaData", "PlaceHolder", "PlaceHolderMetaData", "Table",
			"TableMetaData", "Column", "ColumnMetaData", "Tree", "TreeMetaData", "JReport", "ReportMetaData",
			"JContentAreaSeparator", "SeparatorMetaData", "JContentArea", "ContainerMetaData", "JButtonArea",
			"ContainerMetaData", "JViewer", "ViewMetaData", "JPage", "PageMetaData", "JUIComponent",
			"ModuleMetaData", "JUIMenu", "MenusMetaData", "Metadata", "StringDataBaseMetaData" };

	@Test
	public void everyElementKindBecomesItsMetadata() throws Exception {
		ModelResourcesLoader loader = new ModelResourcesLoader(new File(getClass().getResource("/model").toURI()).getPath());
		// registers the system's global default widgets
		EObjectRegisteror.registerJMenu(loader.getResourceSet());
		loader.loadUiComponent("customer");
		loader.loadUiComponent("order");
		Map<String, String> expected = new HashMap<String, String>();
		for (int i = 0; i < KINDS.length; i += 2) {
			expected.put(KINDS[i], KINDS[i + 1]);
		}
		List<EObject> elements = new ArrayList<EObject>();
		for (Iterator<?> iterator = loader.getResourceSet().getAllContents(); iterator.hasNext();) {
			Object next = iterator.next();
			// Elements whose kind is not listed are skipped, so a new element kind is only checked
			// once its pair is added to KINDS.
			if (next instanceof EObject && expected.containsKey(((EObject) next).eClass().getName())) {
				elements.add((EObject) next);
			}
		}
		Map<String, Object> byId = new HashMap<String, Object>();
		Set<String> seen = new HashSet<String>();
		for (EObject element : elements) {
			String kind = element.eClass().getName();
			Object metadata = MetaDataFactory.INSTANCE().getMetaData(element);
			// The kind is the assertion message, so a failure names the element class.
			assertEquals(kind, expected.get(kind), metadata.getClass().getSimpleName());
			seen.add(kind);
			// A later element with the same id overwrites an earlier one in this map.
			byId.put(EcoreUtil.getID(element), metadata);
		}
		// Each listed kind must occur at least once in the loaded files, not merely convert
		// correctly when it does occur.
		assertEquals(expected.keySet(), seen);

		TextMetaData name = (TextMetaData) byId.get("customerName");
		assertEquals(100, name.labelwidth); // global label style
		assertEquals(180, name.componentwidth); // global component style
		assertEquals("Monospaced", name.fontname); // its own component style wins over the global one
		assertEquals(true, name.required); // global default value
		// The text's database metadata limits it to a max of 30.
		assertEquals(30, ((StringDataBaseMetaData) name.databaseMetadata).max);
		assertEquals("Serif", ((TextMetaData) byId.get("orderNoText")).fontname);
		assertEquals(8, ((ComboMetaData) byId.get("customerLevel")).visibleitemcount);
		// With a zero delta the scale must be exactly 1.5.
		assertEquals(1.5f, ((ImageMetaData) byId.get("orderImage")).scale, 0f);
	}

	@Test
	public void registeredDefaultValueProcessorsAndZoomRatesApply() {
		EObject text = ModelFactory.eINSTANCE.create(ModelPackage.Literals.TEXT);
		// The baseline width hint, taken before any processor is registered or zoom is on.
		int widthhint = ((TextMetaData) MetaDataFactory.INSTANCE().getMetaData(text)).widthhint;
		MetaDataFactory.registerMetaDataProcessor(new ControlMetaDataDefaultValueProcessor());
		MetaDataFactory.registerMetaDataProcessor(new CompositelMetaDataDefaultValueProcessor());
		// With a rate of 2.0 and zoom on, a baseline hint w becomes 2w, as the assertion below
		// checks.
		ControlZoomedGenerator.widthRate = 2.0;
		ControlZoomedGenerator.isWidthZoomed = true;
		try {
			TextMetaData zoomed = (TextMetaData) MetaDataFactory.INSTANCE().getMetaData(text);
			assertEquals(1, zoomed.type);
			assertEquals(2 * widthhint, zoomed.widthhint);
			ContainerMetaData buttons = (ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(
					ModelFactory.eINSTANCE.create(ModelPackage.Literals.JBUTTON_AREA));
			// A new button area gets a margin height of 10 from the registered processors.
			assertEquals(10, buttons.marginheight);
		} finally {
			ControlZoomedGenerator.isWidthZoomed = false;
			ControlZoomedGenerator.widthRate = 1.0;
		}
	}

	@Test
	public void eachSizeIsZoomedOnce() {
		EObject table = ModelFactory.eINSTANCE.create(ModelPackage.Literals.TABLE);
		table.eSet(ModelPackage.Literals.TABLE.getEStructuralFeature("width"), Integer.valueOf(900));
		// 900 times 1.5 gives 1350; applying the rate twice would give 2025, so the assertion
		// shows the width is scaled only once.
		ControlZoomedGenerator.widthRate = 1.5;
		ControlZoomedGenerator.isWidthZoomed = true;
		try {
			assertEquals(1350, ((TableMetaData) MetaDataFactory.INSTANCE().getMetaData(table)).width);
		} finally {
			ControlZoomedGenerator.isWidthZoomed = false;
			ControlZoomedGenerator.widthRate = 1.0;
		}
	}

	@Test
	public void contentAreaTakesTheColumnsOfItsOwnSystem() throws Exception {
		ModelResourcesLoader loader = new ModelResourcesLoader(new File(getClass().getResource("/model").toURI()).getPath());
		// another system, met first in the resource set
		Resource other = loader.getResourceSet().createResource(URI.createURI("JSystem_other.model"));
		EObject system = ModelFactory.eINSTANCE.create(ModelPackage.Literals.JSYSTEM);
		system.eSet(ModelPackage.Literals.JSYSTEM.getEStructuralFeature("columnnum"), Integer.valueOf(5));
		other.getContents().add(system);
		loader.getResourceSet().getResources().move(0, other);
		EObject orderArea = loader.loadUiComponent("order").getEObject("orderArea");
		// The order area still gets 3 columns, not the 5 of the system placed first.
		assertEquals(3, ((ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(orderArea)).columnnum);
	}

	@Test
	public void integerRangeFromDashRangeOnly() {
		// "1-500" gives min 1 and max 500.
		IntegerDataBaseMetaData range = (IntegerDataBaseMetaData) integerMetadata("1-500");
		assertEquals(1, range.min);
		assertEquals(500, range.max);
		// Without a dash, "500" sets no range, so max stays 0.
		assertEquals(0, ((IntegerDataBaseMetaData) integerMetadata("500")).max);
	}

	private static Object integerMetadata(String lenprecise) {
		EObject metadata = ModelFactory.eINSTANCE.create(ModelPackage.Literals.METADATA);
		EAttribute type = (EAttribute) ModelPackage.Literals.METADATA.getEStructuralFeature("type");
		// createFromString turns the literal "INTEGER" into a value of the attribute's data type,
		// the form eSet needs.
		metadata.eSet(type, EcoreUtil.createFromString(type.getEAttributeType(), "INTEGER"));
		metadata.eSet(ModelPackage.Literals.METADATA.getEStructuralFeature("lenprecise"), lenprecise);
		return MetaDataFactory.INSTANCE().getMetaData(metadata);
	}
}
