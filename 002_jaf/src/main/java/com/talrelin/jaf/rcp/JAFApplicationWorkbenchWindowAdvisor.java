/*
 * Styles a workbench window after it opens: it maximizes the shell and paints the shell, menu bar,
 * toolbar and status-line trim, and editor tab folders with colors and images from the LookAndFeel
 * singleton. Each styling method takes an optional override, which is used only while
 * LookAndFeel.CURRENT_TYPE is "default"; when the override is null, or another look is active, the
 * look-and-feel value wins. postWindowOpen runs each styling step once and registers a part
 * listener on the active page. That listener forwards editor lifecycle events to a
 * ConfigurableEditorPart's dispatcher and restyles tab folders when an AbstractMetaDataEditorPart
 * changes state.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.devplatform.utils.ide.EclipseLogger;
import com.talrelin.jaf.rcp.control.skin.LookAndFeel;
import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.rcp.mvc.IDispatcher;
import com.talrelin.jaf.rcp.mvc.editors.AbstractMetaDataEditorPart;
import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;

import java.lang.reflect.Method;

import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * <li>菜单背景图片宽度会根据分辨率自适应
 */

public class JAFApplicationWorkbenchWindowAdvisor extends
		WorkbenchWindowAdvisor {
	/**
	 * Fallback background for the toolbar, status line, progress region and trim handle whenever
	 * no override applies.
	 */
	protected Image toolbarImage = LookAndFeel.getDefault().getToolBarImage();// 工具条背景图片

	/**
	 * Menu bar image stretched to the display width; this advisor creates it and frees it in
	 * dispose.
	 */
	protected Image menuImage;

	/**
	 * Tab folder color kept from the first non-null call to setEditorTabFolderColor; the part
	 * listener passes it back on each later editor event.
	 */
	protected Color tabfordercolor;

	/* 页面区域背景颜色 */
	public static Color pageColor;

	/* 页面选中区域颜色 */
	public static Color pageSelectColor;

	/* 编辑区域背景图片 */
	public static Image bgimage = LookAndFeel.getDefault().getContentBgImage();;

	public JAFApplicationWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		super(configurer);

		// Keeps the image height and stretches the width to the display, e.g. a 200x24 image on a
		// 1920-pixel-wide display becomes 1920x24.
		ImageData selcetcolorImage = LookAndFeel.getDefault().getMenuImage()
				.getImageData();
		Rectangle rectangle = Display.getDefault().getBounds();

		int x = rectangle.width;
		selcetcolorImage = selcetcolorImage.scaledTo(x, selcetcolorImage.height);
		// A new Image is built from the scaled data, which is why dispose frees menuImage.
		menuImage = new Image(Display.getDefault(), selcetcolorImage);
	}

	protected void setEditorTabFolderColor(Color pcolor) {

		// Returning early while the window or its active page is missing lets part events call
		// this safely during startup.
		if (getWindowConfigurer().getWindow() == null)
			return;

		if (getWindowConfigurer().getWindow().getActivePage() == null)
			return;

		// The cast to the internal WorkbenchPage is what gives access to getClientComposite.
		WorkbenchPage page = (WorkbenchPage) getWindowConfigurer().getWindow()
				.getActivePage();
		Composite client = page.getClientComposite();
		// The 4.x workbench has no client composite: the editor area placeholder holds the editor
		// tab folders the same way (its first child composite holds them)
		if (client == null)
			client = (Composite) page.getWorkbenchWindow().getService(EModelService.class)
					.find(IPageLayout.ID_EDITOR_AREA, page.getWindowModel()).getWidget();
		client.setBackgroundImage(bgimage);

		// Tab folders are searched for only among the children of the client's first child, not
		// deeper.
		Control[] children = client.getChildren();
		Composite child = (Composite) children[0];
		Control[] controls = child.getChildren();

		CTabFolder tabfolder;
		Control[] controls1 = controls;
		for (int i = 0, n1 = controls.length; i < n1; i++) {
			Control control = controls1[i];
			if (control instanceof CTabFolder) {
				tabfolder = (CTabFolder) control;
				// 移除标签页上的右键菜单和拖拽监听
				Listener[] listeners = tabfolder.getListeners(SWT.MenuDetect);
				// Removing every MenuDetect and DragDetect listener drops the tab context menu and
				// tab dragging; this repeats on each call, so listeners added back later are
				// removed again.
				if(listeners!=null)
				for (int j = 0, n2 = listeners.length; j < n2; j++)
					tabfolder.removeListener(SWT.MenuDetect, listeners[j]);
				listeners = tabfolder.getListeners(SWT.DragDetect);
				if (listeners != null)
					for (int j = 0, n2 = listeners.length; j < n2; j++)
						tabfolder.removeListener(SWT.DragDetect, listeners[j]);
				// Null means look-and-feel tab color. Otherwise the first non-null color is stored
				// in tabfordercolor, and from then on the stored color is used instead of pcolor,
				// but only under the "default" look.
				if (pcolor == null)
					tabfolder.setBackground(LookAndFeel.getDefault()
							.getTabFolderColor());
				else
					if (tabfordercolor != null) {
						if ("default".equals(LookAndFeel.CURRENT_TYPE))
							tabfolder.setBackground(tabfordercolor);
						else
							tabfolder.setBackground(LookAndFeel.getDefault()
									.getTabFolderColor());
					} else {
						// 第一次运行于此
						tabfordercolor = pcolor;
						if ("default".equals(LookAndFeel.CURRENT_TYPE))
							tabfolder.setBackground(pcolor);
						else
							tabfolder.setBackground(LookAndFeel.getDefault()
									.getTabFolderColor());
					}
				tabfolder.setBackgroundImage(bgimage);
				/* 字体颜色 */
				Color c = LookAndFeel.getDefault().getControlFontColor();
				// With no look-and-feel font color, the tab folder keeps its current foreground.
				if (c != null) {
					tabfolder.setForeground(c);
					tabfolder.setSelectionForeground(c);
				}
				tabfolder.setBackgroundMode(SWT.INHERIT_FORCE);

			}
		}
	}

	// 通过反射调用对象声明的方法（包括非公开方法）
	Object invoke(String methodName, Object object, Class[] argsTypes,
			Object[] args) {
		// Looks the method up only on the object's own runtime class, not its superclasses, and
		// makes it accessible before calling. Any failure, such as a missing method, is logged and
		// null is returned, so callers cannot tell a failure from a null result.
		Object result = null;
		try {
			Method m = object.getClass().getDeclaredMethod(methodName,
					argsTypes);
			m.setAccessible(true);
			result = m.invoke(object, args);
		} catch (Exception e) {
			EclipseLogger.logError(null, e);
		}
		return result;
	}

	protected void setShellColor(Color shellcolor) {

		// The shell is maximized on every call. A null color means the look-and-feel shell color;
		// a given color is used only under the "default" look.
		this.getWindowConfigurer().getWindow().getShell().setMaximized(true);
		if (shellcolor == null) {
			this.getWindowConfigurer().getWindow().getShell().setBackground(
					LookAndFeel.getDefault().getShellColor());
		} else {
			if ("default".equals(LookAndFeel.CURRENT_TYPE))
				this.getWindowConfigurer().getWindow().getShell()
						.setBackground(shellcolor);
			else
				this.getWindowConfigurer().getWindow().getShell()
						.setBackground(
								LookAndFeel.getDefault().getShellColor());
		}
		// INHERIT_FORCE spreads the shell background to its children.
		this.getWindowConfigurer().getWindow().getShell().setBackgroundMode(
				SWT.INHERIT_FORCE);
	}

	protected void setToorbarAndStausLineBG(Image pimage, Image simage) {
		// 设置工具条和状态栏区域的背景图片
		Object[] childrens = this.getWindowConfigurer().getWindow().getShell()
				.getChildren();
		for (int i = 0; i < childrens.length; i++) {
			// Children are matched by the suffix of their runtime class name. CBanner,
			// ProgressRegion$1 and TrimCommonUIHandle take pimage; StatusLine takes simage. Each
			// falls back to toolbarImage when its argument is null or the look is not "default".
			// Names ending in Composite or FastViewBar$4, and any name that matches no suffix, are
			// left unpainted.
			String clazz = childrens[i].getClass().getName();
			if (clazz.endsWith("CBanner")) {
				if (pimage == null)
					((Composite) childrens[i]).setBackgroundImage(toolbarImage);
				else {
					if ("default".equals(LookAndFeel.CURRENT_TYPE))
						((Composite) childrens[i]).setBackgroundImage(pimage);
					else
						((Composite) childrens[i])
								.setBackgroundImage(toolbarImage);
				}
			}
			else if (clazz.endsWith("Composite")
					|| clazz.endsWith("FastViewBar$4"))
				continue;
			else if (clazz.endsWith("StatusLine")) {
				// The status line follows the same rule but with its own image, simage.
				if (simage == null)
					((Composite) childrens[i]).setBackgroundImage(toolbarImage);
				else {
					if ("default".equals(LookAndFeel.CURRENT_TYPE))
						((Composite) childrens[i]).setBackgroundImage(simage);
					else
						((Composite) childrens[i])
								.setBackgroundImage(toolbarImage);
				}
			} else if (clazz.endsWith("ProgressRegion$1")) {
				if (pimage == null)
					((Composite) childrens[i]).setBackgroundImage(toolbarImage);
				else {
					if ("default".equals(LookAndFeel.CURRENT_TYPE))
						((Composite) childrens[i]).setBackgroundImage(pimage);
					else
						((Composite) childrens[i])
								.setBackgroundImage(toolbarImage);
				}
			}
			else if (clazz.endsWith("TrimCommonUIHandle")) {
				if (pimage == null)
					((Composite) childrens[i]).setBackgroundImage(toolbarImage);
				else {
					if ("default".equals(LookAndFeel.CURRENT_TYPE))
						((Composite) childrens[i]).setBackgroundImage(pimage);
					else
						((Composite) childrens[i])
								.setBackgroundImage(toolbarImage);
				}
			}
		}

	}

	/**
	 * setBackgroundImage is called through invoke, so a non-public method is reached as well, and
	 * any failure is only logged. A null image selects the display-wide menuImage built in the
	 * constructor.
	 */
	protected void setMenuBG(Image pimage) {
		// 设置菜单条的背景图片
		// Menu.setBackgroundImage exists only in the win32 SWT; GTK menus have no background image
		if ("gtk".equals(SWT.getPlatform()))
			return;
		// The menu bar comes from the JAFActionBarAdvisor singleton, so that advisor must already
		// exist and hold a menu bar.
		MenuManager mm = (MenuManager) JAFActionBarAdvisor
				.getDefault().getMenuBar();
		Menu menu = mm.getMenu();
		if (pimage == null)
			invoke("setBackgroundImage", menu,
					new Class[] { Image.class }, new Image[] { menuImage });
		else
			invoke("setBackgroundImage", menu,
					new Class[] { Image.class }, new Image[] { pimage });

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#
	 * postWindowOpen()
	 */
	public void postWindowOpen() {
		// Each step runs with null, so each takes look-and-feel defaults. tabfordercolor stays
		// null, so the listener keeps passing null until a subclass supplies a real color.
		// addPartListener needs the window to already have an active page.
		addPartListener();
		setShellColor(null);
		setMenuBG(null);
		setToorbarAndStausLineBG(null, null);
		setEditorTabFolderColor(null);
		setPageAreaColor(null);
		setPageSelectColor(null);
		// The 4.x workbench opens the window while it builds the status line, before any shell is
		// active: redraw the window's own shell
		getWindowConfigurer().getWindow().getShell().redraw();
	}

	/**
	 * Static, so the value is shared by all advisor instances; null clears it.
	 */
	protected static void setPageAreaColor(Color color) {
		pageColor = color;
	}

	/**
	 * Only menuImage is freed here, the one image this advisor creates; toolbarImage and bgimage
	 * are not disposed.
	 */
	public void dispose() {
		if (menuImage != null && !menuImage.isDisposed())
			menuImage.dispose();
		super.dispose();
	}

	protected static void setPageSelectColor(Color color) {
		pageSelectColor = color;
	}

	protected void addPartListener() {
		// The listener is attached only to the page that is active at call time; pages opened
		// later get none.
		this.getWindowConfigurer().getWindow().getActivePage().addPartListener(
				new IPartListener() {

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
					 */
					public void partActivated(IWorkbenchPart part) {
						// Mapping across the five callbacks: activated sends EDITOR_OPENED,
						// brought to top EDITOR_CHANGING, closed EDITOR_CLOSED, deactivated
						// EDITOR_CLOSING, opened EDITOR_OPENING. An editor with no dispatcher is
						// skipped.
						if (part instanceof ConfigurableEditorPart) {
							ConfigurableEditorPart editor = (ConfigurableEditorPart) part;
							IDispatcher dispatcher = editor.getDispatcher();
							if (dispatcher != null)
								dispatcher.dispatch(Direction.EDITOR_OPENED,
										editor);
						} else if (part instanceof AbstractMetaDataEditorPart) {
							// ConfigurableEditorPart is tested first, so a part that is both types
							// only dispatches and is never restyled here.
							if (tabfordercolor == null)
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(null);
							else
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(tabfordercolor);

						}
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
					 */
					public void partBroughtToTop(IWorkbenchPart part) {
						// Bringing an editor to the top is reported as EDITOR_CHANGING.
						if (part instanceof ConfigurableEditorPart) {
							ConfigurableEditorPart editor = (ConfigurableEditorPart) part;
							IDispatcher dispatcher = editor.getDispatcher();
							if (dispatcher != null)
								dispatcher.dispatch(
										Direction.EDITOR_CHANGING, editor);
						} else if (part instanceof AbstractMetaDataEditorPart) {
							if (tabfordercolor == null)
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(null);
							else
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(tabfordercolor);

						}
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
					 */
					public void partClosed(IWorkbenchPart part) {
						// A metadata editor's tab folders are restyled after it closes as well.
						if (part instanceof ConfigurableEditorPart) {
							ConfigurableEditorPart editor = (ConfigurableEditorPart) part;
							IDispatcher dispatcher = editor.getDispatcher();
							if (dispatcher != null)
								dispatcher.dispatch(Direction.EDITOR_CLOSED,
										editor);
						} else if (part instanceof AbstractMetaDataEditorPart) {
							if (tabfordercolor == null)
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(null);
							else
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(tabfordercolor);

						}
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
					 */
					public void partDeactivated(IWorkbenchPart part) {
						// Deactivation, not closing, is what sends EDITOR_CLOSING.
						if (part instanceof ConfigurableEditorPart) {
							ConfigurableEditorPart editor = (ConfigurableEditorPart) part;
							IDispatcher dispatcher = editor.getDispatcher();
							if (dispatcher != null)
								dispatcher.dispatch(Direction.EDITOR_CLOSING,
										editor);
						} else if (part instanceof AbstractMetaDataEditorPart) {
							if (tabfordercolor == null)
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(null);
							else
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(tabfordercolor);

						}
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
					 */
					public void partOpened(IWorkbenchPart part) {
						// Opening sends EDITOR_OPENING; EDITOR_OPENED comes only from
						// partActivated.
						if (part instanceof ConfigurableEditorPart) {
							ConfigurableEditorPart editor = (ConfigurableEditorPart) part;
							IDispatcher dispatcher = editor.getDispatcher();
							if (dispatcher != null)
								dispatcher.dispatch(Direction.EDITOR_OPENING,
										editor);

						} else if (part instanceof AbstractMetaDataEditorPart) {
							if (tabfordercolor == null)
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(null);
							else
								JAFApplicationWorkbenchWindowAdvisor.this
										.setEditorTabFolderColor(tabfordercolor);

						}

					}

				});
	}

}
