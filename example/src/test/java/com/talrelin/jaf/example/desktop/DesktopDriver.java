package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.rcp.control.skin.LookAndFeel;
import com.talrelin.jaf.rcp.mvc.editors.DispatcherRegister;
import com.talrelin.jaf.rcp.mvc.editors.MVCUtils;
import com.talrelin.jaf.rcp.update.JAFUpdateUtils;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Drives the running program from inside the OSGi framework (loaded through the bundle
 * com.talrelin.jaf.libs, which holds the test classes): clicks menu items, buttons and tree items as
 * a user does and reads what the windows show. Every call runs its widget work on the UI thread;
 * clicks are posted (asyncExec), so that a dialog they open does not block the caller.
 */
public class DesktopDriver {

	/** the main window is open */
	public static boolean ready() {
		return PlatformUI.isWorkbenchRunning() && ((Boolean) ui(new Ui() {
			Object call() {
				return Boolean.valueOf(PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0
						&& PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().isVisible());
			}
		})).booleanValue();
	}

	/** closes the main window, which ends the program */
	public static void close() {
		display().asyncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().close();
			}
		});
	}

	/** the texts of the menu bar and of the items under each of its menus */
	public static List menus() {
		return (List) ui(new Ui() {
			Object call() {
				List texts = new ArrayList();
				MenuItem[] bar = mainShell().getMenuBar().getItems();
				for (int i = 0; i < bar.length; i++) {
					texts.add(label(bar[i].getText()));
					Menu menu = bar[i].getMenu();
					menu.notifyListeners(SWT.Show, new Event());
					for (int j = 0; j < menu.getItems().length; j++) {
						texts.add(label(bar[i].getText()) + "/" + label(menu.getItems()[j].getText()));
					}
				}
				return texts;
			}
		});
	}

	/** clicks the menu item at a path such as "系统/系统设置" */
	public static void menu(final String path) {
		final String[] names = path.split("/");
		click((Widget) ui(new Ui() {
			Object call() {
				Menu menu = mainShell().getMenuBar();
				MenuItem item = null;
				for (int i = 0; i < names.length; i++) {
					menu.notifyListeners(SWT.Show, new Event());
					item = null;
					for (int j = 0; j < menu.getItems().length && item == null; j++) {
						if (names[i].equals(label(menu.getItems()[j].getText()))) {
							item = menu.getItems()[j];
						}
					}
					menu = item.getMenu();
				}
				return item;
			}
		}));
	}

	/** the texts of the tool items in the main window, then "StatusLine" when its status line shows */
	public static List trim() {
		return (List) ui(new Ui() {
			Object call() {
				List texts = new ArrayList();
				trim(mainShell(), texts);
				return texts;
			}
		});
	}

	/** clicks the visible button with this text in the main window */
	public static void button(String text) {
		click(find(null, Button.class, text));
	}

	/** clicks the button with this text in the window with this title, once it is open */
	public static void press(String title, String text) {
		click(find(title, Button.class, text));
	}

	/** the texts of the tree items (all expanded) in the window with this title */
	public static List tree(String title) {
		final Tree tree = (Tree) find(title, Tree.class, null);
		return (List) ui(new Ui() {
			Object call() {
				List texts = new ArrayList();
				find(tree, tree.getItems(), null, texts);
				return texts;
			}
		});
	}

	/** selects the tree item with this text in the window with this title */
	public static void select(String title, final String text) {
		final Tree tree = (Tree) find(title, Tree.class, null);
		ui(new Ui() {
			Object call() {
				TreeItem item = find(tree, tree.getItems(), text, new ArrayList());
				if (item == null) {
					throw new IllegalStateException("no tree item " + text + " in " + Arrays.asList(tree.getItems()));
				}
				tree.setSelection(item);
				Event event = new Event();
				event.item = item;
				tree.notifyListeners(SWT.Selection, event);
				return null;
			}
		});
	}

	/** chooses this item of the drop-down list in the window with this title */
	public static void choose(String title, final String text) {
		final Combo combo = (Combo) find(title, Combo.class, null);
		ui(new Ui() {
			Object call() {
				combo.select(combo.indexOf(text));
				combo.notifyListeners(SWT.Selection, new Event());
				return null;
			}
		});
	}

	/** selects the tab with this text in the innermost visible tab folder having one (an editor page) */
	public static void tab(final String text) {
		ui(new Ui() {
			Object call() {
				List folders = new ArrayList();
				folders(mainShell(), text, folders);
				CTabFolder folder = (CTabFolder) folders.get(folders.size() - 1);
				for (int i = 0; i < folder.getItemCount(); i++) {
					if (text.equals(folder.getItem(i).getText())) {
						folder.setSelection(i);
						Event event = new Event();
						event.item = folder.getItem(i);
						folder.notifyListeners(SWT.Selection, event);
					}
				}
				return null;
			}
		});
	}

	/** the skin: the main window's and the editor tab folder's backgrounds, then LookAndFeel's */
	public static List skin() {
		final CTabFolder folder = (CTabFolder) find(null, CTabFolder.class, null);
		return (List) ui(new Ui() {
			Object call() {
				return Arrays.asList(new String[] { String.valueOf(mainShell().getBackground().getRGB()),
						String.valueOf(folder.getBackground().getRGB()),
						String.valueOf(LookAndFeel.getDefault().getShellColor().getRGB()),
						String.valueOf(LookAndFeel.getDefault().getTabFolderColor().getRGB()), LookAndFeel.CURRENT_TYPE });
			}
		});
	}

	/** types into the visible text field bound to this model property in the main window, then leaves it */
	public static void type(String binding, final String value) {
		final Text text = (Text) find(null, Text.class, binding);
		ui(new Ui() {
			Object call() {
				text.notifyListeners(SWT.FocusIn, new Event());
				text.setText(value);
				text.notifyListeners(SWT.FocusOut, new Event());
				return null;
			}
		});
	}

	/** the text of the visible field bound to this model property in the main window */
	public static String text(String binding) {
		final Text text = (Text) find(null, Text.class, binding);
		return (String) ui(new Ui() {
			Object call() {
				return text.getText();
			}
		});
	}

	/** a field of the metadata the visible text field bound to this property was generated from */
	public static Object metadata(String binding, final String field) {
		final Text text = (Text) find(null, Text.class, binding);
		return ui(new Ui() {
			Object call() throws Exception {
				Object metadata = text.getData("META_DATA_KEY");
				return metadata.getClass().getField(field).get(metadata);
			}
		});
	}

	/** a property of the model of an open editor, read through the editor (MVCUtils) */
	public static Object property(final String editorId, final String property) {
		return ui(new Ui() {
			Object call() throws Exception {
				return PropertyUtils.getProperty(MVCUtils.getModel(editorId), property);
			}
		});
	}

	/** the events the registered dispatcher of this class has received */
	public static List events(String dispatcherClass) {
		return new ArrayList(((OrderDispatcher) DispatcherRegister.get(dispatcherClass)).getEvents());
	}

	/** JAFUpdateUtils: whether the update site answers */
	public static boolean reachable(String siteUrl) throws Exception {
		return JAFUpdateUtils.checkConnectToServer(new URL(siteUrl));
	}

	/** JAFUpdateUtils: whether the site has a newer version of the installed feature */
	public static boolean needsUpdate(String featureId, String siteUrl) throws Exception {
		return JAFUpdateUtils.isNeedUpdate(JAFUpdateUtils.getVersionedIdentifiers(JAFUpdateUtils.getLocalFutures(
				featureId, true)), JAFUpdateUtils.getServerNewVertion(siteUrl));
	}

	/** JAFUpdateUtils: installs the newest feature of the site (it then asks for the restart) */
	public static void install(final String siteUrl) {
		display().asyncExec(new Runnable() {
			public void run() {
				try {
					JAFUpdateUtils.installFeautrue(siteUrl);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** the texts of the labels in the window with this title */
	public static String message(String title) {
		final Control shell = find(title, Shell.class, null);
		return (String) ui(new Ui() {
			Object call() {
				StringBuffer text = new StringBuffer();
				labels((Composite) shell, text);
				return text.toString();
			}
		});
	}

	/** runs on the UI thread and answers the result */
	public abstract static class Ui implements Runnable {

		private Object result;

		private RuntimeException error;

		abstract Object call() throws Exception;

		public void run() {
			try {
				result = call();
			} catch (RuntimeException e) {
				error = e;
			} catch (Exception e) {
				error = new RuntimeException(e);
			}
		}
	}

	public static Object ui(Ui ui) {
		display().syncExec(ui);
		if (ui.error != null) {
			throw ui.error;
		}
		return ui.result;
	}

	static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	static Shell mainShell() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}

	private static void click(final Widget widget) {
		display().asyncExec(new Runnable() {
			public void run() {
				widget.notifyListeners(SWT.Selection, new Event());
			}
		});
		// let the click start before the next step
		ui(new Ui() {
			Object call() {
				return null;
			}
		});
	}

	/**
	 * Waits up to 20 s for a visible control of this type in the window (the main window when the
	 * title is null) whose text, or for text fields whose bound property, is the given key (any
	 * when null).
	 */
	private static Control find(final String title, final Class type, final String key) {
		for (int i = 0; i < 200; i++) {
			Control control = (Control) ui(new Ui() {
				Object call() {
					Shell shell = title == null ? mainShell() : shell(title);
					return shell == null ? null : search(shell, type, key);
				}
			});
			if (control != null) {
				return control;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("not found: " + type.getName() + " " + key + " in " + title);
	}

	private static Control search(Control control, Class type, String key) {
		if (!control.isVisible()) {
			return null;
		}
		if (type.isInstance(control)) {
			String text = control instanceof Button ? label(((Button) control).getText()) : control instanceof Text
					&& control.getData("META_DATA_KEY") != null ? binding(control) : null;
			if (key == null || key.equals(text)) {
				return control;
			}
		}
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++) {
			Control found = search(children[i], type, key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void trim(Control control, List texts) {
		if (control instanceof ToolBar) {
			for (int i = 0; i < ((ToolBar) control).getItemCount(); i++) {
				texts.add(((ToolBar) control).getItem(i).getText());
			}
		} else if (control.getClass().getName().endsWith("StatusLine") && control.isVisible()
				&& control.getSize().y > 0) {
			texts.add("StatusLine");
		}
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++) {
			trim(children[i], texts);
		}
	}

	private static void folders(Control control, String text, List folders) {
		for (int i = 0; control.isVisible() && control instanceof CTabFolder && i < ((CTabFolder) control).getItemCount(); i++) {
			if (text.equals(((CTabFolder) control).getItem(i).getText())) {
				folders.add(control);
			}
		}
		Control[] children = control.isVisible() && control instanceof Composite ? ((Composite) control).getChildren()
				: new Control[0];
		for (int i = 0; i < children.length; i++) {
			folders(children[i], text, folders);
		}
	}

	private static String binding(Control text) {
		return ((ControlMetaData) text.getData("META_DATA_KEY")).binding;
	}

	private static Shell shell(String title) {
		Shell[] shells = display().getShells();
		for (int i = 0; i < shells.length; i++) {
			if (shells[i].isVisible() && title.equals(shells[i].getText())) {
				return shells[i];
			}
		}
		return null;
	}

	/** expands the items and finds the one with this text; collects the texts of those it passes */
	private static TreeItem find(Tree tree, TreeItem[] items, String text, List texts) {
		for (int i = 0; i < items.length; i++) {
			Event expand = new Event();
			expand.item = items[i];
			tree.notifyListeners(SWT.Expand, expand);
			items[i].setExpanded(true);
			texts.add(items[i].getText());
			TreeItem found = items[i].getText().equals(text) ? items[i] : find(tree, items[i].getItems(), text, texts);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void labels(Composite composite, StringBuffer text) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label) {
				text.append(((Label) children[i]).getText()).append('\n');
			} else if (children[i] instanceof Table) {
				for (int j = 0; j < ((Table) children[i]).getItemCount(); j++) {
					text.append(((Table) children[i]).getItem(j).getText()).append('\n');
				}
			} else if (children[i] instanceof Composite) {
				labels((Composite) children[i], text);
			}
		}
	}

	private static String label(String text) {
		return text.replaceAll("&", "").replaceAll("\t.*", "");
	}
}
