/*
 * Binds plain, date, time, timestamp and money text fields, combos, a list, a label, buttons,
 * trees and tables to one FormModel through a single DataBindingContext, then checks that values
 * flow both ways. Sending FocusOut or Selection events moves values from widgets to the model.
 * modelChanged moves them from the model to widgets, and the event's kind limits which bindings
 * refresh. For each test, open creates a fresh shell, model, TestEditor and context under the id
 * form, and close disposes the shell with every widget in it. Further tests cover validation
 * errors, length limits from a DTO, text patterns, disposed widgets, a failing binding and key
 * handling in date fields.
 */
package com.talrelin.jaf.rcp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.rcp.FormModel;
import com.talrelin.jaf.rcp.Row;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.control.table.TableFacadeX;
import com.talrelin.jaf.rcp.control.tree.TreeFacade;
import com.talrelin.jaf.rcp.control.tree.TreeHepler;
import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.databinding.validators.validator.IValidationErrorHandler;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.util.Mapper;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DataBindingContext with every kind of binding on one model, in a plain shell.
 */
public class DataBindingContextTest {

	private Shell shell;

	private FormModel model;

	/**
	 * Kept so that a test can fire model events through the editor instead of through the context.
	 */
	private TestEditor editor;

	private DataBindingContext context;

	@Before
	public void open() {
		shell = Swt.shell(900, 700);
		shell.setLayout(new RowLayout());
		model = new FormModel();
		// The editor is created under the id form before the context is created with that same id.
		editor = new TestEditor("form", model);
		context = DataBindingContext.createInstance("form");
	}

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void everyBindingKindSyncsBothWaysAndModelChangedRefreshes() throws Exception {
		Text name = new Text(shell, SWT.BORDER), born = new Text(shell, SWT.BORDER), at = new Text(shell, SWT.BORDER),
				stamp = new Text(shell, SWT.BORDER), pay = new Text(shell, SWT.BORDER);
		context.bindText(name, "name");
		// Each pattern both prints the model value and parses typed text: 2020-01-02 is printed
		// below, and typed 2021-03-04 parses back.
		context.bindDateText(born, "born", "yyyy-MM-dd");
		context.bindTimeText(at, "at", "HH:mm:ss");
		context.bindTimeStampText(stamp, "stamp", "yyyy-MM-dd HH:mm:ss");
		// Scale 2 pads 12.5 to 12.50 on display; the two nulls and the empty list leave the
		// remaining options unset.
		context.bindMoneyText(pay, "pay", 2, null, null, new ArrayList());
		ComboViewer level = new ComboViewer(shell), dept = new ComboViewer(shell), grade = new ComboViewer(shell), city = new ComboViewer(shell);
		// Each mapper pairs a stored value with shown text: level S shows the second item, and
		// choosing item 0 stores G.
		context.bindAbstractListViewer(level, "level", Arrays.asList(new Mapper[] { new Mapper("G", "金卡"), new Mapper("S", "银卡") }));
		// name is the shown property and id the stored one, so deptId 2 shows Finance.
		context.bindAbstractListViewer(dept, "deptId", "name", "id", Arrays.asList(new Row[] { new Row(1, 0, "Sales", "0"), new Row(2, 0, "Finance", "0") }));
		// Items are built from the model's area value: grade N2 matches area + "2", the second
		// item, and choosing item 0 stores N1.
		context.bindComboWithFactory(grade, "grade", new IEnumFactory() {
			public List<Mapper> getEnums(Object area) {
				return Arrays.asList(new Mapper[] { new Mapper(area + "1", "一级"), new Mapper(area + "2", "二级") });
			}
		}, "area");
		// The items come from the model's cities property, so they follow a change to cities once
		// a combo refresh runs, as the end of this test checks.
		context.bindAbstractListViewerForCascade(city, "cityId", "name", "id", "cities");
		ListViewer color = new ListViewer(shell);
		context.bindListViewer2(color, "color", Arrays.asList(new Mapper[] { new Mapper("R", "红"), new Mapper("B", "蓝") }));
		Label title = new Label(shell, SWT.NONE);
		context.bindLabel(title, "title");
		Button choice = new Button(shell, SWT.RADIO), vip = new Button(shell, SWT.CHECK);
		// button_value is the value this radio writes into choice when it is selected.
		choice.setData("button_value", "A");
		context.bindRadioButton(choice, "choice");
		context.bindCheckButton(vip, "vip");
		// Departments become a tree first: Sales sits under Head office, leaving one root.
		model.setDepts(TreeHepler.getTreeDataList(new ArrayList<TreeNode>((List) Arrays.asList(new Row[] {
				new Row(1, 0, "Head office", "0"), new Row(2, 1, "Sales", "0") })), "parentId", "id", "name", "rootId"));
		TreeViewer tree = new TreeViewer(shell);
		new TreeFacade(tree);
		// Selecting a node stores its data row, not the node, in dept.
		context.bindTreeViewer(tree, "depts", "dept");
		CheckboxTreeViewer checkTree = new CheckboxTreeViewer(shell);
		new TreeFacade(checkTree);
		context.bindCheckboxTreeViewer(checkTree, "depts", "checkedDepts");
		TableViewer table = new TableViewer(shell);
		new TableFacadeX(table).addColumn("名称", 80, "name");
		context.bindTableViewer2X(table, "rows");
		CheckboxTableViewer checkTable = CheckboxTableViewer.newCheckList(shell, SWT.BORDER);
		new TableFacadeX(checkTable).addColumn("名称", 80, "name");
		// checkedRows holds row objects; a row already in it shows as checked after a refresh.
		context.bindCheckboxTableViewerX(checkTable, "rows", "checkedRows");

		// model to widgets through modelChanged
		model.setName("张三");
		model.setBorn(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"));
		model.setAt(Time.valueOf("08:30:00"));
		model.setStamp(Timestamp.valueOf("2020-01-02 08:30:00"));
		model.setPay(new BigDecimal("12.5"));
		model.setLevel("S");
		model.setDeptId(Integer.valueOf(2));
		model.setGrade("N2");
		model.setCities(Arrays.asList(new Row[] { new Row(10, 0, "北京", "0"), new Row(20, 0, "上海", "0") }));
		model.setCityId(Integer.valueOf(20));
		model.setColor("B");
		model.setTitle("标题");
		model.setVip(Boolean.TRUE);
		model.setRows(new ArrayList<Row>(Arrays.asList(new Row[] { new Row(1, 0, "a", "1"), new Row(2, 0, "b", "2") })));
		// Row b is checked in advance, so after the refresh its box must be ticked.
		model.getCheckedRows().add(model.getRows().get(1));
		// One REFRESH_ALL event pushes every value set above into its widget.
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertEquals("张三", name.getText());
		assertEquals("2020-01-02", born.getText());
		assertEquals("08:30:00", at.getText());
		assertEquals("2020-01-02 08:30:00", stamp.getText());
		assertEquals("12.50", pay.getText());
		assertEquals("银卡", level.getCombo().getText());
		assertEquals("Finance", dept.getCombo().getText());
		assertEquals("二级", grade.getCombo().getText());
		assertEquals("上海", city.getCombo().getText());
		// Colour B is the second mapper, so the list selects index 1.
		assertEquals(1, color.getList().getSelectionIndex());
		assertEquals("标题", title.getText());
		assertTrue(vip.getSelection());
		assertEquals("Head office", tree.getTree().getItem(0).getText());
		// Only one top-level item, because Sales is a child of Head office.
		assertEquals(1, checkTree.getTree().getItemCount());
		assertEquals("b", table.getTable().getItem(1).getText(0));
		assertTrue(checkTable.getChecked(model.getRows().get(1)));

		// widgets to model
		type(name, "李四");
		type(born, "2021-03-04");
		type(at, "09:15:00");
		type(stamp, "2021-03-04 09:15:00");
		type(pay, "7.25");
		assertEquals("李四", model.getName());
		assertEquals("2021-03-04", new SimpleDateFormat("yyyy-MM-dd").format(model.getBorn()));
		assertEquals(Time.valueOf("09:15:00"), model.getAt());
		assertEquals(Timestamp.valueOf("2021-03-04 09:15:00"), model.getStamp());
		// compareTo is used because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("7.25").compareTo(model.getPay()));
		choose(level.getCombo(), 0);
		choose(dept.getCombo(), 0);
		choose(grade.getCombo(), 0);
		choose(city.getCombo(), 0);
		color.getList().select(0);
		// List.select does not notify listeners, so the Selection event is sent by hand.
		Swt.send(color.getList(), SWT.Selection);
		assertEquals("G", model.getLevel());
		assertEquals(Integer.valueOf(1), model.getDeptId());
		assertEquals("N1", model.getGrade());
		assertEquals(Integer.valueOf(10), model.getCityId());
		assertEquals("R", model.getColor());
		choice.setSelection(true);
		Swt.send(choice, SWT.Selection);
		vip.setSelection(false);
		// Here the check binding is driven by FocusOut, while the radio above is driven by
		// Selection.
		Swt.send(vip, SWT.FocusOut);
		assertEquals("A", model.getChoice());
		assertEquals(Boolean.FALSE, model.getVip());
		// A JFace viewer's setSelection fires its selection listeners, so no SWT event needs to be
		// sent.
		tree.setSelection(new StructuredSelection(model.getDepts().get(0)));
		assertSame(model.getDepts().get(0).getData(), model.getDept());
		check(checkTree.getTree(), checkTree.getTree().getItem(0));
		assertEquals(2, model.getCheckedDepts().size()); // the checked node with its subtree
		check(checkTable.getTable(), checkTable.getTable().getItem(0));
		// Checking row a adds it next to the row b that was checked before, giving two rows.
		assertEquals(2, model.getCheckedRows().size());

		// a cascade follows the list it depends on
		model.setCities(Arrays.asList(new Row[] { new Row(30, 0, "广州", "0") }));
		model.setCityId(Integer.valueOf(30));
		context.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);
		// The two old cities are gone and only the one new item remains.
		assertEquals(1, city.getCombo().getItemCount());
		assertEquals("广州", city.getCombo().getText());
	}

	@Test
	public void invalidValueGoesToTheErrorHandlerAndLeavesTheModel() {
		final List<String> errors = new ArrayList<String>();
		// The handler collects messages instead of showing them, one for each rejected field.
		context.setValidationErrorHandler(new IValidationErrorHandler() {
			public void handleValidationgError(Control control, ValidationError error) {
				errors.add(error.message);
			}
		});
		Text pay = new Text(shell, SWT.BORDER), born = new Text(shell, SWT.BORDER);
		context.bindMoneyText(pay, "pay", 2, null, null, new ArrayList());
		context.bindDateText(born, "born", "yyyy-MM-dd");
		model.setPay(new BigDecimal("1"));
		// 1.234 has three decimals, more than scale 2 allows, so it is rejected and the model
		// keeps 1.
		type(pay, "1.234");
		// Month 13 and day 45 fail the date check, so born stays null.
		type(born, "2021-13-45");
		assertEquals(0, BigDecimal.ONE.compareTo(model.getPay()));
		assertEquals(null, model.getBorn());
		assertEquals(2, errors.size());
	}

	@Test
	public void checkBoxListAddsToTheValuesTheModelHolds() {
		Button red = new Button(shell, SWT.CHECK), blue = new Button(shell, SWT.CHECK);
		red.setData("button_value", "R");
		blue.setData("button_value", "B");
		// Each button's button_value is the entry it puts into the checkedDepts list.
		context.bindCheckBoxButtonList(Arrays.asList(new Button[] { red, blue }), "checkedDepts");
		// The list starts as [R]; selecting blue appends B after R.
		model.setCheckedDepts(new ArrayList(Arrays.asList(new String[] { "R" })));
		blue.setSelection(true);
		Swt.send(blue, SWT.Selection);
		assertEquals(Arrays.asList(new String[] { "R", "B" }), model.getCheckedDepts());
	}

	@Test
	public void dtoTextIsLimitedToTheWidthInItsInfoClass() {
		Text name = new Text(shell, SWT.BORDER);
		// person.name is a nested path; its width limit of 4 lets abcd in and refuses abcde, so
		// the field keeps abcd.
		context.bindText(name, "person.name");
		name.setText("abcd");
		name.setText("abcde");
		assertEquals("abcd", name.getText());
	}

	@Test
	public void textOnAFieldOfAMissingDtoIsBoundWithoutALimit() {
		// With person null no width is found, so all five characters are kept.
		model.setPerson(null);
		Text name = new Text(shell, SWT.BORDER);
		context.bindText(name, "person.name");
		name.setText("abcde");
		assertEquals("abcde", name.getText());
	}

	@Test
	public void textWithAnAddressPatternIsBound() {
		Text mail = new Text(shell, SWT.BORDER);
		mail.setData("pattren", "[a-z]+@[a-z]+\\.com");
		context.bindText(mail, "name");
		mail.setText("a@b.com");
		Swt.send(mail, SWT.FocusOut);
		assertEquals("a@b.com", model.getName());
	}

	@Test
	public void partialRefreshTouchesOnlyItsKindAndDropsDisposedWidgets() {
		Text name = new Text(shell, SWT.BORDER);
		Label title = new Label(shell, SWT.NONE);
		context.bindText(name, "name");
		context.bindLabel(title, "title");
		Text gone = new Text(shell, SWT.BORDER);
		// A second binding on name whose widget is disposed before any refresh runs.
		context.bindText(gone, "name");
		gone.dispose();
		model.setName("n");
		model.setTitle("t");
		// REFRESH_TABLE leaves text and label bindings alone, so name stays empty.
		context.modelChanged(ModelChangedEvent.REFRESH_TABLE_EVENT);
		assertEquals("", name.getText());
		// REFRESH_TEXT updates the text field but not the label.
		context.modelChanged(ModelChangedEvent.REFRESH_TEXT_EVENT);
		assertEquals("n", name.getText());
		assertEquals("", title.getText());
		// Of the three bindings made, the one whose widget was disposed is gone, leaving two.
		assertEquals(2, context.getBindings().size());
		// Firing through the editor reaches this same context, so REFRESH_ALL now fills the label.
		editor.fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertEquals("t", title.getText());
	}

	@Test
	public void backspaceAsFirstKeyInAnEmptyDateFieldKeepsItEmpty() {
		Text born = new Text(shell, SWT.BORDER);
		context.bindDateText(born, "born", "yyyy-MM-dd");
		Event e = new Event();
		// The key is sent with both keyCode and character set to BS.
		e.keyCode = SWT.BS;
		e.character = SWT.BS;
		born.notifyListeners(SWT.KeyDown, e);
		assertEquals("", born.getText());
	}

	@Test
	public void wholeMoneyAmountIsShownGrouped() {
		Text pay = new Text(shell, SWT.BORDER);
		// Scale 0 shows no decimals but still groups digits: 1234567 becomes 1,234,567.
		context.bindMoneyText(pay, "pay", 0, null, null, new ArrayList());
		model.setPay(new BigDecimal("1234567"));
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertEquals("1,234,567", pay.getText());
	}

	@Test
	public void refreshStillRunsAfterABindingFailedInAnEarlierOne() {
		Button flag = new Button(shell, SWT.PUSH);
		Text name = new Text(shell, SWT.BORDER);
		// The button binding reads title as a Boolean, so a String there makes the first refresh
		// throw ClassCastException.
		context.bindButton(flag, "title");
		context.bindText(name, "name");
		model.setTitle("not a Boolean");
		try {
			context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		} catch (ClassCastException expected) {
		}
		// With the failing button disposed, the second refresh still reaches the name binding and
		// fills it.
		flag.dispose();
		model.setName("n");
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertEquals("n", name.getText());
	}

	private static void type(Text text, String value) {
		text.setText(value);
		Swt.send(text, SWT.FocusOut);
	}

	/**
	 * Combo.select does not notify listeners, so a Selection event follows it.
	 */
	private static void choose(Combo combo, int index) {
		combo.select(index);
		Swt.send(combo, SWT.Selection);
	}

	/**
	 * Mimics a user ticking a box: it checks the item and then sends Selection with detail CHECK,
	 * which JFace checkbox viewers handle as a change of check state.
	 */
	private static void check(Control control, Item item) {
		Event e = new Event();
		e.detail = SWT.CHECK;
		e.item = item;
		// TreeItem and TableItem share no setChecked method, so each item type needs its own cast.
		if (item instanceof org.eclipse.swt.widgets.TreeItem) {
			((org.eclipse.swt.widgets.TreeItem) item).setChecked(true);
		} else {
			((org.eclipse.swt.widgets.TableItem) item).setChecked(true);
		}
		control.notifyListeners(SWT.Selection, e);
	}
}
