package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.generation.loader.spring.GenerationFactory;
import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.util.SearchUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Drives the GenericEditor screens of the old generator in the running program (loaded like
 * DesktopDriver): finds the generated controls by their metadata id with SearchUtil in the editor's
 * current composite.
 */
public class GenericEditorDriver {

	/** types into the generated text field with this id and leaves it */
	public static void type(final String editorId, final String id, final String value) {
		DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() {
				Text text = (Text) control(editorId, id);
				text.setText(value);
				text.notifyListeners(SWT.FocusOut, new Event());
				return null;
			}
		});
	}

	/** the text the generated text field or combo with this id shows */
	public static String text(final String editorId, final String id) {
		return (String) DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() throws Exception {
				Control control = control(editorId, id);
				return control.getClass().getMethod("getText").invoke(control);
			}
		});
	}

	/** a property of the editor's current page model */
	public static Object property(final String editorId, final String property) {
		return DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() throws Exception {
				return PropertyUtils.getProperty(editor(editorId).getModel(), property);
			}
		});
	}

	/** sets a property of the current page model and tells the editor's screens */
	public static void change(final String editorId, final String property, final Object value) {
		DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() throws Exception {
				PropertyUtils.setProperty(editor(editorId).getModel(), property, value);
				editor(editorId).fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
				return null;
			}
		});
	}

	/** the page info and the first column of the rows of the generated paging table with this id */
	public static List rows(final String editorId, final String id) {
		return (List) DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() {
				Table table = (Table) control(editorId, id);
				List rows = new ArrayList();
				rows.add(((PagingTableComposite) table.getParent().getParent()).getInfoLabel().getText());
				for (int i = 0; i < table.getItemCount(); i++) {
					rows.add(table.getItem(i).getText(0));
				}
				return rows;
			}
		});
	}

	/** clicks the next page button of the generated paging table with this id */
	public static void nextPage(final String editorId, final String id) {
		DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() {
				Table table = (Table) control(editorId, id);
				((PagingTableComposite) table.getParent().getParent()).getNextPageButton().notifyListeners(SWT.Selection,
						new Event());
				return null;
			}
		});
	}

	/** whether the current page model pages through the provider the generator's Spring context holds */
	public static boolean providedByGenerator(final String editorId) {
		return ((Boolean) DesktopDriver.ui(new DesktopDriver.Ui() {
			Object call() throws Exception {
				Object orderPage = PropertyUtils.getProperty(editor(editorId).getModel(), "orderPage");
				Field provider = PagingContext.class.getDeclaredField("provider");
				provider.setAccessible(true);
				return Boolean.valueOf(provider.get(orderPage) == GenerationFactory.getCompsite("genericOrderProvider"));
			}
		})).booleanValue();
	}

	private static ConfigurableEditorPart editor(String editorId) {
		return (ConfigurableEditorPart) EditorRegister.get(editorId);
	}

	private static Control control(String editorId, String id) {
		return SearchUtil.findGeneratedControl(editor(editorId).getCurrentComposite(), id);
	}
}
