/*
 * Builds screens from metadata with the rcpx creators on a real shell and checks binding in both
 * directions. Each test registers a CustomerModel under a screen id with TestEditor and creates a
 * DataBindingContext for that id. CompositeCreator or ViewCreator then builds the widgets, and a
 * full refresh is fired so the model values reach them. The widget-to-model checks set a widget's
 * value and then send the event the binding reacts to: FocusOut for texts and Selection for
 * choices. The height-zoom flag is static, so close resets it as well as disposing the shell.
 */
package com.talrelin.jaf.rcpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.rcp.Customer;
import com.talrelin.jaf.rcp.CustomerModel;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.control.fileUpload.FileUploadComposite;
import com.talrelin.jaf.rcp.control.image.ImageViewer;
import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.reportx.ReportComposite;
import com.talrelin.jaf.rcp.template.viewerimpl.DefaultMultiViewersImpl;
import com.talrelin.jaf.rcp.template.viewerimpl.DefaultTreeViewersImpl;
import com.talrelin.jaf.rcp.template.viewerimpl.LeftToRightViewerImpl;
import com.talrelin.jaf.rcp.template.viewerimpl.OnePageMultiViewersImpl;
import com.talrelin.jaf.rcp.template.viewerimpl.SimpleBusinessViewerImpl;
import com.talrelin.jaf.rcpx.component.CompositeCreator;
import com.talrelin.jaf.rcpx.component.ViewCreator;
import com.talrelin.jaf.ui.generator.Generator;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.metadata.PlaceHolderMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Test;

/**
 * Screens built from 003 metadata (test resources generation/GenerationFiles.xml) by the rcpx
 * creators, as the metadata editor builds them: a generated view through CompositeCreator, and
 * views laid out by the screen templates through ViewCreator.
 */
public class ScreenGenerationTest {

	/**
	 * Assigned inside each test, so close checks for null in case a test fails before creating it.
	 */
	private Shell shell;

	@After
	public void close() {
		// Reset before anything else so that the zoom test cannot leave CCombo creation switched
		// on for the tests that follow.
		ControlZoomedGenerator.isHeigtZoomed = false;
		if (shell != null) {
			shell.dispose();
		}
	}

	@Test
	public void generatedViewHasEveryControlKindBoundBothWays() throws Exception {
		CustomerModel model = new CustomerModel();
		Customer c = model.getCustomer();
		// Each field is given a value so every assertion below has something to check; level "S"
		// and city "SH" are codes that the combo and the list show as a label and a selected
		// index.
		c.setName("张三");
		c.setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"));
		c.setSalary(new BigDecimal("1234.5"));
		c.setLevel("S");
		c.setCity("SH");
		c.setVip(Boolean.TRUE);
		c.setPhoto(new File(getClass().getResource("/com/talrelin/jaf/rcp/util/icons/help.gif").toURI()).getPath());
		c.setFiles(Arrays.asList(new File[] { new File("a.txt") }));
		TestEditor editor = new TestEditor("customer", model);
		ModuleMetaData module = (ModuleMetaData) Generator.getInstance().getModuleMetaData("customer");
		// The screen under test is the first view of the first page of module "customer".
		ViewMetaData view = (ViewMetaData) ((PageMetaData) module.pagelist.get(0)).viewlist.get(0);
		shell = Swt.shell(1100, 800);
		DataBindingContext context = DataBindingContext.createInstance("customer");
		// The creator is handed the view's container composite, not the view metadata itself.
		Composite screen = (Composite) new CompositeCreator(context, "customer").createControl(view.viwerComposite, shell);
		// The refresh is fired after the widgets exist, so the bound controls receive the
		// customer's values.
		editor.fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		Swt.show(shell);

		// model to widgets, one control of every kind
		assertEquals("张三", ((Text) Swt.bound(screen, "customer.name")).getText());
		assertEquals(SWT.PASSWORD, Swt.bound(screen, "customer.password").getStyle() & SWT.PASSWORD);
		assertEquals("2020-01-02", ((Text) Swt.bound(screen, "customer.birthday")).getText());
		// The BigDecimal 1234.5 is shown with grouping and two decimals.
		assertEquals("1,234.50", ((Text) Swt.bound(screen, "customer.salary")).getText());
		assertEquals(SWT.MULTI, Swt.bound(screen, "customer.remark").getStyle() & SWT.MULTI);
		Combo level = (Combo) Swt.bound(screen, "customer.level");
		assertEquals("银卡", level.getText());
		// City "SH" selects index 1 of the list.
		assertEquals(1, ((List) Swt.bound(screen, "customer.city")).getSelectionIndex());
		assertTrue(((Button) Swt.bound(screen, "customer.vip")).getSelection());
		// The sex radios are found by position: the second Button inside the first Group on the
		// screen.
		Button female = (Button) Swt.find((Group) Swt.find(screen, Group.class).get(0), Button.class).get(1);
		assertEquals("女", female.getText());
		assertNotNull(((ImageViewer) Swt.find(screen, ImageViewer.class).get(0)).getImage());
		// The upload control shows the absolute path of the relative file "a.txt".
		assertEquals(new File("a.txt").getAbsolutePath(), ((FileUploadComposite) Swt.bound(screen, "customer.files")).getFileNameText().getText());
		PagingTableComposite orders = (PagingTableComposite) Swt.find(screen, PagingTableComposite.class).get(0);
		// The orders table holds 20 rows on its first page, and the label reads "1/3", page 1 of
		// 3.
		assertEquals(20, orders.getTableViewer().getTable().getItemCount());
		assertEquals("1/3", orders.getInfoLabel().getText());
		assertEquals(1, ((Tree) Swt.bound(screen, "depts")).getItemCount());
		assertNotNull(Swt.withMetadata(screen, null, PlaceHolderMetaData.class));

		File png = new File("target/screenshots/customer-view.png");
		// The screenshot is written as a PNG and loaded back, and its width must equal the shell's
		// width.
		Swt.screenshot(shell, png);
		ImageData shot = new ImageLoader().load(png.getPath())[0];
		assertEquals(shell.getSize().x, shot.width);

		// widgets to model
		Text name = (Text) Swt.bound(screen, "customer.name");
		name.setText("李四");
		// FocusOut is the event sent to move the new text into the model.
		Swt.send(name, SWT.FocusOut);
		assertEquals("李四", c.getName());
		// Index 0 of the level combo maps back to the code "G".
		level.select(0);
		Swt.send(level, SWT.Selection);
		assertEquals("G", c.getLevel());
		female.setSelection(true);
		// Selecting the second radio writes "F" into the sex field.
		Swt.send(female, SWT.Selection);
		assertEquals("F", c.getSex());
		// the textarea's format pattern keeps a text that breaks it out of the model
		Text remark = (Text) Swt.bound(screen, "customer.remark");
		remark.setText("a#");
		Swt.send(remark, SWT.FocusOut);
		assertEquals(null, c.getRemark());
	}

	@Test
	public void everyTemplateLaysOutItsAreasAndButtons() throws Exception {
		// Five templates, and each receives the same two containers, a report area and a button
		// area, looked up by id.
		Class[] templates = { DefaultMultiViewersImpl.class, OnePageMultiViewersImpl.class, DefaultTreeViewersImpl.class,
				LeftToRightViewerImpl.class, SimpleBusinessViewerImpl.class };
		CustomerModel model = new CustomerModel();
		new TestEditor("templates", model);
		shell = Swt.shell(1100, 800);
		for (int i = 0; i < templates.length; i++) {
			ViewMetaData view = new ViewMetaData();
			view.id = "view" + i;
			view.template = templates[i].getName();
			view.containerMetaDatas = Arrays.asList(new Object[] { Generator.getInstance().getMetadataById("reportArea"),
					Generator.getInstance().getMetadataById("customerButtons") });
			// A fresh context is made on each pass, under the id the editor was registered with.
			Composite screen = (Composite) new ViewCreator(DataBindingContext.createInstance("templates"), "templates").createControl(view, shell);
			assertTrue(templates[i].isInstance(screen));
			assertEquals(1, Swt.find(screen, ReportComposite.class).size());
			Button save = (Button) Swt.find(screen, Button.class).get(0);
			assertEquals("保存", save.getText());
			// The model is shared by every pass, so saved counts all the presses so far: after
			// template i it is i + 1.
			Swt.send(save, SWT.Selection);
			assertEquals(i + 1, model.saved);
			// The screen is disposed before the next template is built on the same shell.
			screen.dispose();
		}
	}

	@Test
	public void doubleClickOnAPlainTableRunsItsActionOnce() throws Exception {
		CustomerModel model = new CustomerModel();
		new TestEditor("plainTable", model);
		shell = Swt.shell(600, 400);
		Composite screen = (Composite) new CompositeCreator(DataBindingContext.createInstance("plainTable"), "plainTable")
				.createControl(Generator.getInstance().getMetadataById("plainTableArea"), shell);
		// DefaultSelection is the SWT event a double click sends on a Table; saved equal to 1
		// shows the action ran exactly once.
		Swt.send((Table) Swt.find(screen, Table.class).get(0), SWT.DefaultSelection);
		assertEquals(1, model.saved);
	}

	@Test
	public void heightZoomBuildsAndBindsCCombos() throws Exception {
		// With height zoom on, the level combo is built as a CCombo, which the bound lookup below
		// casts to.
		ControlZoomedGenerator.isHeigtZoomed = true;
		CustomerModel model = new CustomerModel();
		model.getCustomer().setLevel("S");
		model.getCustomer().setCity("BJ");
		TestEditor editor = new TestEditor("zoomed", model);
		shell = Swt.shell(1100, 800);
		Composite screen = (Composite) new CompositeCreator(DataBindingContext.createInstance("zoomed"), "zoomed")
				.createControl(Generator.getInstance().getMetadataById("customerArea"), shell);
		editor.fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		CCombo level = (CCombo) Swt.bound(screen, "customer.level");
		// The CCombo shows the same label for "S" as the Combo in the first test, and index 0
		// still maps back to "G".
		assertEquals("银卡", level.getText());
		level.select(0);
		Swt.send(level, SWT.Selection);
		assertEquals("G", model.getCustomer().getLevel());
	}
}
