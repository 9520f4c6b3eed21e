/*
 * Checks two helpers. A table built with TableFacadeX and bound through bindTableViewer2X gets its
 * label provider from the class name stored in the table's data under tableLabelProvider.
 * TreeHepler links flat Row objects by parentId and id into TreeNodes, which TreeFacade then
 * shows. The table tests feed Row lists through a TestEditor model and send header Selection
 * events to sort. The tree test checks node texts and the folder and leaf images.
 */
package com.talrelin.jaf.rcp.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talrelin.jaf.rcp.CustomerModel;
import com.talrelin.jaf.rcp.Row;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.control.table.JafTableLabelProvider;
import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.control.table.TableFacadeX;
import com.talrelin.jaf.rcp.control.tree.TreeFacade;
import com.talrelin.jaf.rcp.control.tree.TreeHepler;
import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

/**
 * TableFacadeX columns shown through a JafTableLabelProvider and sorted by TableColumnSorter;
 * TreeHepler turning a flat list into TreeNodes shown through TreeFacade.
 */
public class TableAndTreeHelpersTest {

	/** A label provider as an application writes one: text from the base class, no images or colours. */
	public static class RowLabels extends JafTableLabelProvider {
		public RowLabels(TableViewer viewer, List columns, PagingContext context) {
			super(viewer, columns, context);
		}

		/**
		 * Returning null leaves the cell without an image; the three methods below likewise leave
		 * the colours and the font at the table defaults.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public Color getForeground(Object element) {
			return null;
		}

		public Color getBackground(Object element) {
			return null;
		}

		public Font getFont(Object element) {
			return null;
		}
	}

	/**
	 * JUnit creates a new instance for each test, so every test gets its own shell, which close
	 * disposes afterwards.
	 */
	private Shell shell = Swt.shell(600, 400);

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void facadeColumnsAreLabelledMappedAndSortedByHeaderClicks() {
		CustomerModel model = new CustomerModel();
		new TestEditor("rows", model);
		// The rows are given out of id order (2, 1, 3), so each header click visibly reorders
		// them.
		model.setReportRows(new ArrayList<Row>(Arrays.asList(new Row[] { new Row(2, 0, "b", "1234.5"), new Row(1, 0, "a", "7"),
				new Row(3, 0, "c", "0.25") })));
		TableViewer viewer = new TableViewer(shell, SWT.BORDER);
		// The label provider is named only by class name; the first assertion checks that the
		// binding created an instance of exactly that class.
		viewer.getTable().setData("tableLabelProvider", RowLabels.class.getName());
		TableFacadeX facade = new TableFacadeX(viewer);
		// The @index column shows the row's 1-based position in the model list instead of a
		// property value.
		facade.addColumn("序号", 40, "@index");
		// The true flag marks the id column as the one the test sorts by clicking its header,
		// which is column 1.
		facade.addColumn("编号", 60, "id", true);
		// Scale 2 and the pattern #,##0 give two decimals with grouping, so 1234.5 shows as
		// 1,234.50 and 7 shows as 7.00.
		facade.addColumn("金额", 80, "amount", 2, "#,##0");
		// Mappers replace the names a and b with display text; c has no mapper and shows as empty
		// text, as the assertion on row 2 expects.
		facade.addColumn("名称", 60, "name", Arrays.asList(new Mapper[] { new Mapper("a", "甲"), new Mapper("b", "乙") }));
		DataBindingContext.createInstance("rows").bindTableViewer2X(viewer, "reportRows");
		Table table = viewer.getTable();
		assertEquals(RowLabels.class, viewer.getLabelProvider().getClass());
		// Before any sort, row 0 is the first model row: position 1, id 2, amount 1234.5
		// formatted, name b mapped.
		assertRow(table, 0, "1", "2", "1,234.50", "乙");
		assertRow(table, 2, "3", "3", "0.25", "");

		// the row number stays the row's place in the model list
		Swt.send(table.getColumn(1), SWT.Selection);
		// Ascending by id puts id 1 first; it is second in the model list, so its index cell reads
		// 2.
		assertRow(table, 0, "2", "1", "7.00", "甲");
		// A second click reverses the order: id 3 comes first with index 3, amount 0.25 and no
		// mapping for c.
		Swt.send(table.getColumn(1), SWT.Selection);
		assertRow(table, 0, "3", "3", "0.25", "");
	}

	@Test
	public void rowsWithoutAValueSortBeforeTheOthersAndAfterThemDescending() {
		CustomerModel model = new CustomerModel();
		new TestEditor("nulls", model);
		// The row with id 2 has a null name, which is the case under test.
		model.setReportRows(new ArrayList<Row>(Arrays.asList(new Row[] { new Row(1, 0, "b", "1"), new Row(2, 0, null, "2"),
				new Row(3, 0, "a", "3") })));
		TableViewer viewer = new TableViewer(shell, SWT.BORDER);
		viewer.getTable().setData("tableLabelProvider", RowLabels.class.getName());
		TableFacadeX facade = new TableFacadeX(viewer);
		facade.addColumn("编号", 60, "id");
		facade.addColumn("名称", 60, "name", true);
		DataBindingContext.createInstance("nulls").bindTableViewer2X(viewer, "reportRows");
		Table table = viewer.getTable();
		// Ascending by name puts the null-name row (id 2) first, then a (id 3).
		Swt.send(table.getColumn(1), SWT.Selection);
		assertEquals("2", table.getItem(0).getText(0));
		assertEquals("3", table.getItem(1).getText(0));
		// Descending puts b (id 1) first and the null-name row last, at index 2.
		Swt.send(table.getColumn(1), SWT.Selection);
		assertEquals("1", table.getItem(0).getText(0));
		assertEquals("2", table.getItem(2).getText(0));
	}

	@Test
	public void flatRowsBecomeATreeShownThroughTheFacade() {
		// a child before its parent, a root, and a row whose parent never comes
		List rows = Arrays.asList(new Row[] { new Row(3, 1, "Sales", "0"), new Row(1, 0, "Head office", "0"),
				new Row(4, 1, "Finance", "0"), new Row(9, 8, "Lost", "0") });
		// Row 3 arrives before its parent 1 and still ends up under it, while row 9, whose parent
		// 8 never appears, is neither a root nor a child of Head office.
		List<TreeNode> roots = TreeHepler.getTreeDataList(rows, "parentId", "id", "name", "rootId");
		assertEquals(1, roots.size());
		TreeNode head = roots.get(0);
		assertEquals("Head office", head.getName());
		// Each node keeps the original Row object as its data.
		assertSame(rows.get(1), head.getData());
		assertEquals(2, head.getChildren().size());
		// An empty parent property name makes the helper return the input list itself,
		// unconverted.
		assertSame(rows, TreeHepler.getTreeDataList(rows, "", "id", "name", "rootId"));

		TreeViewer viewer = new TreeViewer(shell);
		// The facade object is not kept; the assertions below show that it gave the viewer its
		// texts and its folder and leaf images.
		new TreeFacade(viewer);
		viewer.setInput(roots);
		viewer.expandAll();
		TreeItem item = viewer.getTree().getItem(0);
		assertEquals("Head office", item.getText());
		// Head office has children, so it gets the closed-folder image; Sales has none and gets
		// the leaf image.
		assertSame(SimpleImageUtil.getImage("yellow-folder-closed"), item.getImage());
		assertEquals("Sales", item.getItem(0).getText());
		assertSame(SimpleImageUtil.getImage("leaf"), item.getItem(0).getImage());
		// The Expand event is sent to the tree directly, so the facade's listener swaps the root's
		// image to the open folder.
		Event expand = new Event();
		expand.item = item;
		viewer.getTree().notifyListeners(SWT.Expand, expand);
		assertSame(SimpleImageUtil.getImage("yellow-folder-open"), item.getImage());
	}

	/**
	 * Columns 0 to 3 are index, id, amount and name, in the order that addColumn added them.
	 */
	private static void assertRow(Table table, int row, String index, String id, String amount, String name) {
		assertEquals(index, table.getItem(row).getText(0));
		assertEquals(id, table.getItem(row).getText(1));
		assertEquals(amount, table.getItem(row).getText(2));
		assertEquals(name, table.getItem(row).getText(3));
	}
}
