/*
 * Builds the window's menu bar, cool bar and status line. fillMenuBar walks the system menu
 * metadata recursively: nodes become submenus, separators become separators, and every other item
 * becomes an editor-opening action registered with MenuActionDefineRegister. Actions marked
 * showontoolbar are queued in toolBarActions. fillCoolBar copies that queue into one flat toolbar,
 * so it depends on fillMenuBar having run first. A fixed system menu follows the metadata menus,
 * and each constructor call publishes the instance for getDefault.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.jaf.rcp.control.statusline.JafStatusLineContributionItem;
import com.talrelin.jaf.rcp.mvc.editors.MenuActionDefineRegister;
import com.talrelin.jaf.rcp.mvc.editors.action.OpenGenericEditorAction;
import com.talrelin.jaf.rcp.mvc.editors.action.OpenGenericMetaDataEditorAction;
import com.talrelin.jaf.rcp.preferences.PreferencesAction;
import com.talrelin.jaf.rcp.update.JAFUpdateUtils;
import com.talrelin.jaf.rcp.update.UpdateAction;
import com.talrelin.jaf.rcp.update.UpdateManageAction;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;
import com.talrelin.jaf.ui.generator.Generator;
import com.talrelin.jaf.ui.metadata.MenuItemMetaData;
import com.talrelin.jaf.ui.metadata.MenusMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * 菜单条、工具条和状态栏
 * <li>菜单由菜单元数据（Generator.getMenuMetaData(MenusMetaData.SYSTEM_MENUS)）生成：node为子菜单，
 * separator为分隔线，leaf为打开编辑器的菜单项，showontoolbar的菜单项同时放在工具条上；
 * <li>leaf的type为"Editor"时打开GenericEditor（classname为EditorDefine的bean名），
 * 其它（缺省"Generic"）打开GenericMetadataEditor（classname为模块ID）；
 * 每个菜单项以编辑器ID登记到MenuActionDefineRegister；
 * <li>最后是系统菜单：系统设置、更新、产品部件管理、退出。
 */
public class JAFActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Overwritten by every constructor call, so with several windows getDefault returns the
	 * advisor created last.
	 */
	private static JAFActionBarAdvisor instance;

	/**
	 * Set in makeActions; fillMenuBar needs it for the window-bound update, update-manage and quit
	 * actions.
	 */
	private IWorkbenchWindow window;

	/**
	 * Kept so getMenuBar can return the filled menu bar later.
	 */
	private IMenuManager menuBar;

	/** 放在工具条上的菜单项 */
	private final List toolBarActions = new ArrayList();

	public JAFActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
		instance = this;
	}

	/**
	 * 最近创建的ActionBarAdvisor
	 */
	public static JAFActionBarAdvisor getDefault() {
		return instance;
	}

	public IMenuManager getMenuBar() {
		return menuBar;
	}

	protected void makeActions(IWorkbenchWindow window) {
		this.window = window;
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		this.menuBar = menuBar;
		// When no metadata is found, this step is skipped and the menu bar holds only the system
		// menu.
		MenusMetaData menus = (MenusMetaData) Generator.getInstance().getMenuMetaData(MenusMetaData.SYSTEM_MENUS);
		if (menus != null) {
			fillMenu(menuBar, menus.menulist);
		}
		// Added after the metadata menus, so it is always the last top-level menu.
		MenuManager system = new MenuManager("系统", "jaf.system");
		system.add(new PreferencesAction());
		system.add(new UpdateAction(window, JAFUpdateUtils.getConfigurationURL()));
		system.add(new UpdateManageAction(window));
		system.add(new Separator());
		system.add(ActionFactory.QUIT.create(window));
		menuBar.add(system);
	}

	private void fillMenu(IMenuManager parent, List items) {
		// A null list counts as empty, so a node without children becomes an empty submenu.
		for (int i = 0; items != null && i < items.size(); i++) {
			MenuItemMetaData item = (MenuItemMetaData) items.get(i);
			// Any kind other than "node" or "separator", including null, is treated as a leaf.
			if ("node".equals(item.kind)) {
				MenuManager menu = new MenuManager(item.text, item.id);
				fillMenu(menu, item.menulist);
				parent.add(menu);
			} else if ("separator".equals(item.kind)) {
				parent.add(new Separator());
			} else {
				Action action = createAction(item);
				action.setText(item.text);
				action.setImageDescriptor(SimpleImageUtil.getDescriptor(item.image));
				// The register key is item.classname, which is an EditorDefine bean name or a
				// module id depending on the item's type.
				MenuActionDefineRegister.register(item.classname, item);
				parent.add(action);
				// Only leaves reach the toolbar, in the depth-first order they appear in the
				// metadata.
				if (item.showontoolbar) {
					toolBarActions.add(action);
				}
			}
		}
	}

	private Action createAction(MenuItemMetaData item) {
		// Exact, case-sensitive match; any other type, null or "Generic" included, opens the
		// metadata editor.
		if ("Editor".equals(item.type)) {
			OpenGenericEditorAction action = new OpenGenericEditorAction();
			action.setEditorDefineID(item.classname);
			return action;
		}
		OpenGenericMetaDataEditorAction action = new OpenGenericMetaDataEditorAction();
		action.setModuleId(item.classname);
		action.setFunctionCode(item.functioncode);
		return action;
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		// Each call builds a new toolbar holding every queued action.
		IToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		for (int i = 0; i < toolBarActions.size(); i++) {
			toolBar.add((Action) toolBarActions.get(i));
		}
		coolBar.add(new ToolBarContributionItem(toolBar, "jaf.toolbar"));
	}

	protected void fillStatusLine(IStatusLineManager statusLine) {
		// A single contribution item with id jaf.status makes up the whole status line.
		statusLine.add(new JafStatusLineContributionItem("jaf.status"));
	}
}
