/*
 * Drives a PagingTableComposite through a DataBindingContext and, after each page change, checks
 * the info label, the row count, the first cell and which navigation buttons are enabled. Each
 * binding test registers a TestEditor with a CustomerModel under an id, then creates the context
 * with that same id, binds the orders property and refreshes. The pages hold 20, 20 and 5 rows.
 * The last test runs the composite's own main and closes its window from a timer.
 */
package com.talrelin.jaf.rcp.control;

import static org.junit.Assert.assertEquals;

import com.talrelin.jaf.rcp.CustomerModel;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.control.table.TableFacade;
import com.talrelin.jaf.rcp.control.table.TableFacadeX;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * PagingTableComposite bound to a PagingContext over 45 rows, 20 to a page.
 */
public class PagingTableTest {

	/**
	 * Set by whichever helper or test builds a window, so that close can dispose it; it stays null
	 * in the main test, whose window the timer disposes.
	 */
	private Shell shell;

	@After
	public void close() {
		// Null check needed because mainOpensTheCompositeInAWindow never assigns shell.
		if (shell != null) {
			shell.dispose();
		}
	}

	/** Columns through the new (X) or the old table facade, as the paging binding of each path expects. */
	private PagingTableComposite pagingTable(String editorId, boolean newPath) {
		shell = Swt.shell(700, 500);
		PagingTableComposite ptc = new PagingTableComposite(shell);
		if (newPath) {
			// The single column shows the id property, so getText(0) of the first row reads the
			// first id of the page, for example 21 on page two.
			new TableFacadeX(ptc.getTableViewer()).addColumn("编号", 60, "id");
		} else {
			new TableFacade(ptc.getTableViewer()).addColumn("编号", 60, "id");
		}
		// The editor object is not kept; the test relies on it being constructed with editorId,
		// the id that createInstance receives next.
		new TestEditor(editorId, new CustomerModel());
		return ptc;
	}

	@Test
	public void pagesThroughRowsAndDisablesButtonsAtTheEnds() {
		PagingTableComposite ptc = pagingTable("paging", true);
		DataBindingContext context = DataBindingContext.createInstance("paging");
		context.bindPagingCompositeX(ptc, "orders", null);
		// The first page is asserted only after this refresh event, not after the bind call.
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		// Page 1 of 3 holds rows 1 to 20, so first and previous are disabled and next and last are
		// enabled.
		assertPage(ptc, "1/3", 20, "1", false, true);
		click(ptc.getNextPageButton());
		assertPage(ptc, "2/3", 20, "21", true, true);
		click(ptc.getLastPageButton());
		// The last page holds 45 - 40 = 5 rows starting at id 41, and both forward buttons turn
		// off.
		assertPage(ptc, "3/3", 5, "41", true, false);
		click(ptc.getPrevPageButton());
		assertPage(ptc, "2/3", 20, "21", true, true);
		click(ptc.getFirstPageButton());
		assertPage(ptc, "1/3", 20, "1", false, true);
	}

	@Test
	public void tableWithoutColumnDefinitionsPagesThroughTheNewPath() {
		shell = Swt.shell(700, 500);
		PagingTableComposite ptc = new PagingTableComposite(shell);
		// No facade columns are defined; the first cell text comes from the LabelProvider set
		// here, which the assertions expect as "order 1" and "order 21".
		ptc.getTableViewer().setContentProvider(new ArrayContentProvider());
		ptc.getTableViewer().setLabelProvider(new LabelProvider());
		new TestEditor("plain", new CustomerModel());
		DataBindingContext context = DataBindingContext.createInstance("plain");
		context.bindPagingCompositeX(ptc, "orders", null);
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertPage(ptc, "1/3", 20, "order 1", false, true);
		click(ptc.getNextPageButton());
		assertPage(ptc, "2/3", 20, "order 21", true, true);
	}

	@Test
	public void typedPageNumberIsCheckedAgainstThePageCount() {
		PagingTableComposite ptc = pagingTable("typed", false);
		DataBindingContext context = DataBindingContext.createInstance("typed");
		context.bindPagingComposite(ptc, "orders");
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		ptc.getPageNumText().setText("9"); // refused: there are 3 pages
		assertEquals("1", ptc.getPageNumText().getText());
		// on GTK typing over the selected number arrives as a delete of it, then an insert
		ptc.getPageNumText().selectAll();
		ptc.getPageNumText().insert("3");
		// The jump to page 3 is asserted only after a KeyDown carrying a carriage return reaches
		// the field.
		Event enter = new Event();
		enter.character = '\r';
		ptc.getPageNumText().notifyListeners(SWT.KeyDown, enter);
		assertPage(ptc, "3/3", 5, "41", true, false);
	}

	@Test
	public void mainOpensTheCompositeInAWindow() throws Exception {
		final Display display = Display.getDefault();
		final List<Control> shown = new ArrayList<Control>();
		// The runnable fires 500 ms later inside the event loop that main runs, records the
		// composites in the matching window and disposes it; the test then expects main to have
		// returned with one composite recorded.
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					// Windows are matched by title, which must be the fully qualified class name
					// of PagingTableComposite.
					if (PagingTableComposite.class.getName().equals(shells[i].getText())) {
						shown.addAll(Swt.find(shells[i], PagingTableComposite.class));
						shells[i].dispose();
					}
				}
			}
		});
		PagingTableComposite.main(new String[0]);
		assertEquals(1, shown.size());
	}

	/**
	 * Swt.send is given only the event type, so the button's selection listeners run as if it had
	 * been clicked.
	 */
	private static void click(Button button) {
		Swt.send(button, SWT.Selection);
	}

	/**
	 * back covers the first and previous buttons and forward covers next and last; each pair must
	 * share the same enabled state.
	 */
	private static void assertPage(PagingTableComposite ptc, String info, int rows, String firstId, boolean back, boolean forward) {
		assertEquals(info, ptc.getInfoLabel().getText());
		assertEquals(rows, ptc.getTableViewer().getTable().getItemCount());
		assertEquals(firstId, ptc.getTableViewer().getTable().getItem(0).getText(0));
		assertEquals(back, ptc.getFirstPageButton().getEnabled());
		assertEquals(back, ptc.getPrevPageButton().getEnabled());
		assertEquals(forward, ptc.getNextPageButton().getEnabled());
		assertEquals(forward, ptc.getLastPageButton().getEnabled());
	}
}
