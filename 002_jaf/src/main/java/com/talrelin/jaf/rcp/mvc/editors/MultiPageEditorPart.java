/*
 * Provides an editor whose content is a CTabFolder of pages. createPartControl builds the folder,
 * styled from LookAndFeel, the window advisor's colours and the zoom rates. Subclasses then fill
 * it through createPages and addPage, and the first page is selected. Selecting a tab calls
 * pageChange, which calls setFocus. setFocus focuses the nested editor when an item's data is an
 * IEditorPart, otherwise the page's control, and switches the nested key binding service to match.
 * init runs first and gives subclasses initializeHook.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.JAFApplicationWorkbenchWindowAdvisor;
import com.talrelin.jaf.rcp.control.skin.LookAndFeel;
import com.talrelin.jaf.rcp.util.SWTResourceManager;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.INestableKeyBindingService;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.EditorPart;

/**
 * 多页签编辑器的基类
 */
abstract class MultiPageEditorPart extends EditorPart{

	/**
	 * 页签文件夹
	 */
	private CTabFolder container = null;

	/**
	 * All setup happens in init and createPartControl.
	 */
	protected MultiPageEditorPart(){}

	/**
	 * 添加一个页签到容器的顶层
	 * @param control --
	 * @return 新页签的索引
	 */
	public int addPage(Control control){
		// The page is appended at the end, so its index is the current count: with two pages the
		// new one gets index 2.
		int index = getPageCount();
		addPage(index,control);
		return index;
	}

	/**
	 * 在指定位置添加一个页签
	 * @param index --
	 * @param control --
	 */
	public void addPage(int index,Control control){
		// The LookAndFeel control font is used when present, scaled by fontRate when height is
		// zoomed. For example a height of 9 with fontRate 1.5 gives (int)13.5 = 13, and only the
		// first FontData is read. Without that font, a zoomed item gets a fixed family at
		// 9*fontRate, and an unzoomed item keeps its default font.
		CTabItem item = new CTabItem(container, SWT.NONE, index);
		Font font =LookAndFeel.getDefault().getControlFont();
		
		if(font!=null){
			if(ControlZoomedGenerator.isHeigtZoomed){
				FontData[] datas  = font.getFontData();
				 item.setFont(SWTResourceManager.getFont(datas[0].getName(), (int)(ControlZoomedGenerator.fontRate*(datas[0].getHeight())), datas[0].getStyle()));
			}else{
				item.setFont(font);
			}
		}else{
			if(ControlZoomedGenerator.isHeigtZoomed){
				int fontRatioSize=(int)(9.0*ControlZoomedGenerator.fontRate);
				item.setFont(SWTResourceManager.getFont("宋体", fontRatioSize, SWT.NORMAL));
			}
		}
		// The control should have been created with getContainer() as parent, because
		// CTabItem.setControl rejects a control with another parent.
		item.setControl(control);
	}
	/**
	 * Walks from parent up through each ancestor, restyling every CTabFolder that is a direct
	 * child at each level, and stops at a composite with no parent. The tab height scales with the
	 * font height: a height of 12 with heightRate 1.0 gives (int)(22*12/9) = 29, and with no
	 * LookAndFeel font it is 22*heightRate.
	 */
	private void setEditorTabFont(Composite parent){
		Font font =LookAndFeel.getDefault().getControlFont();
		int fontRatioSize=(int)(9.0*ControlZoomedGenerator.fontRate);
		Control[] controls=parent.getChildren();
		for(int i=0;i<controls.length;i++){
			Control control=controls[i];
			if(control instanceof CTabFolder){
				if(font!=null){
					if(ControlZoomedGenerator.isHeigtZoomed){
						FontData[] datas  = font.getFontData();
						control.setFont(SWTResourceManager.getFont(datas[0].getName(), (int)(ControlZoomedGenerator.fontRate*(datas[0].getHeight())), datas[0].getStyle()));
					}else{
						control.setFont(font);
					}
				}else{
					control.setFont(SWTResourceManager.getFont("宋体", fontRatioSize, SWT.NORMAL));
				}
				CTabFolder folder=(CTabFolder)control;
				folder.setBackgroundMode(SWT.INHERIT_FORCE);
				int tabHeight=22;
				if(font!=null){
					FontData[] datas  = font.getFontData();
					tabHeight=(int)(ControlZoomedGenerator.heightRate*22.0*(datas[0].getHeight())/9.0);
				}else{
					tabHeight=(int)(ControlZoomedGenerator.heightRate*22.0);
				}
				folder.setTabHeight(tabHeight);
				// The foreground colour is changed only when LookAndFeel supplies one.
				if(LookAndFeel.getDefault().getControlFontColor()!=null){
					folder.setForeground(LookAndFeel.getDefault().getControlFontColor());
				}
			}
		}
		if(parent.getParent()==null){
			return;
		}
		setEditorTabFont(parent.getParent());
	}
	/**
	 * 创建容器
	 * @param parent --
	 * @return --
	 */
	private CTabFolder createContainer(Composite parent){
		// FillLayout makes the folder fill the editor area; ancestor folders are restyled only
		// when height is zoomed.
		parent.setLayout(new FillLayout());
		Composite cparent=parent.getParent();
		if(ControlZoomedGenerator.isHeigtZoomed){
			setEditorTabFont(cparent);
		}
		final CTabFolder newContainer = createCTabFolder(parent);
		newContainer.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Maps the selected item back to its index so that pageChange receives a page
				// number.
				int newPageIndex = newContainer.indexOf((CTabItem) e.item);
				MultiPageEditorPart.this.pageChange(newPageIndex);
			}
		});
		return newContainer;
	}

	/**
	 * The advisor's pageColor is used only when it is set and the LookAndFeel type is "default";
	 * otherwise the LookAndFeel page colour applies, and the selection background follows the same
	 * rule. The tab height is 20, or 20*heightRate when zoomed: 1.25 gives 25.
	 */
	protected CTabFolder createCTabFolder(Composite parent){
		CTabFolder folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT);
		if(JAFApplicationWorkbenchWindowAdvisor.pageColor==null){
			folder.setBackground(LookAndFeel.getDefault().getPageColor());
		}else{
			if("default".equals(LookAndFeel.CURRENT_TYPE)){
				folder.setBackground(JAFApplicationWorkbenchWindowAdvisor.pageColor);
			}else{
				folder.setBackground(LookAndFeel.getDefault().getPageColor());
			}
		}
		// A failure to set the background image is printed, and the folder is still returned.
		try{
		folder.setBackgroundImage(JAFApplicationWorkbenchWindowAdvisor.bgimage);
		}catch(Exception e){
			e.printStackTrace();
		}
		folder.setBackgroundMode(SWT.INHERIT_FORCE);
		folder.setSimple(false);
		if(ControlZoomedGenerator.isHeigtZoomed){
			folder.setTabHeight((int)(20.0*ControlZoomedGenerator.heightRate));
			int fontRatioSize=(int)(9.0*ControlZoomedGenerator.fontRate);
			folder.setFont(SWTResourceManager.getFont("宋体", fontRatioSize, SWT.NORMAL));
		}else{
			folder.setTabHeight(20);
		}
		if(JAFApplicationWorkbenchWindowAdvisor.pageSelectColor==null){
			folder.setSelectionBackground(LookAndFeel.getDefault().getPageSelectColor());
		}else{
			if("default".equals(LookAndFeel.CURRENT_TYPE)){
				folder.setSelectionBackground(JAFApplicationWorkbenchWindowAdvisor.pageSelectColor);
			}else{
				folder.setSelectionBackground(LookAndFeel.getDefault().getPageSelectColor());
			}
		}
		
		Color c=LookAndFeel.getDefault().getControlFontColor();
		if(c!=null){
			folder.setForeground(c);
			folder.setSelectionForeground(c);
		}
		return folder;
	}

	/**
	 * 创建页签们
	 */
	protected abstract void createPages();

	/**
	 * 创建编辑器的控件
	 * @param pageContainer
	 */
	public final void createPartControl(Composite pageContainer){
		// container is assigned before doAfterCreateEditor, so addPage and the page getters can
		// use it while createPages runs.
		container = createContainer(pageContainer);
		doAfterCreateEditor();
	}

	/**
	 * 创建Editor之后执行的方法
	 */
	protected void doAfterCreateEditor(){
		// If createPages adds no pages, setActivePage(0) fails its range Assert, because 0 < 0 is
		// false. An override that skips super also skips page creation and the initial selection.
		createPages();
		//第一次打开编辑器的时候，Page页签会选择到-1
		if(getActivePage() == -1)
			setActivePage(0);
	}

	protected IEditorPart getActiveEditor(){
		int index = getActivePage();
		if(index != -1)
			return getEditor(index);
		return null;
	}

	protected int getActivePage(){
		final CTabFolder tabFolder = container;
		// Gives -1 before createPartControl, after disposal, or when the folder has no selection.
		if(tabFolder == null || tabFolder.isDisposed())
			return -1;
		return tabFolder.getSelectionIndex();
	}

	public Composite getContainer(){
		return container;
	}

	protected Control getControl(int pageIndex){
		return getItem(pageIndex).getControl();
	}

	protected IEditorPart getEditor(int pageIndex){
		// Only item data that is an IEditorPart counts; addPage(Control) sets no data, so such
		// pages give null unless their data is set elsewhere.
		Item item = getItem(pageIndex);
		if(item != null){
			Object data = item.getData();
			if(data instanceof IEditorPart)
				return (IEditorPart)data;
		}
		return null;
	}

	protected CTabItem getItem(int pageIndex){
		// CTabFolder.getItem throws IllegalArgumentException for an index outside 0..count-1.
		return container.getItem(pageIndex);
	}

	protected int getPageCount(){
		CTabFolder tabFolder = container;
		if(tabFolder == null || tabFolder.isDisposed())
			return 0;
		return tabFolder.getItemCount();
	}

	protected Image getPageImage(int pageIndex){
		return getItem(pageIndex).getImage();
	}

	protected String getPageText(int pageIndex){
		return getItem(pageIndex).getText();
	}

	protected void handlePropertyChange(int propertyId){
		// Forwards the property id to the part's listeners through firePropertyChange.
		firePropertyChange(propertyId);
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException{
		// setSite and setInput run before initializeHook, so its error dialogs can use getSite.
		setSite(site);
		setInput(input);
		initializeHook(input);
		// The selection provider is installed last, after the subclass hook has run.
		site.setSelectionProvider(new MultiPageSelectionProvider(this));
	}

	/**
	 * 供子类进行初始化的工作
	 * @param input
	 */
	abstract void initializeHook(IEditorInput input);

	/**
	 * MultiPageEditor的isDirty并不需要哦之行任何动作。
	 */
	public boolean isDirty(){
		// The workbench never sees this editor as dirty unless a subclass overrides this method.
		return false;
	}

	protected void pageChange(int newPageIndex){
		// Only moves focus; subclasses override this to react to page switches.
		setFocus();
	}

	protected void setActivePage(int pageIndex){
		// With three pages, an index of 3 or -1 fails the Assert.
		Assert.isTrue(pageIndex >= 0
				&& pageIndex < getPageCount());
		container.setSelection(pageIndex);
		// Setting the selection from code raises no SWT selection event, so pageChange is called
		// here explicitly.
		pageChange(pageIndex);
	}

	protected void setControl(int pageIndex, Control control){
		getItem(pageIndex).setControl(control);
	}

	/**
	 * 设置当前页签获取焦点
	 */
	public void setFocus(){
		// An active page of -1 reaches the out-of-range branch, which only deactivates the nested
		// key binding service.
		setFocus(getActivePage());
	}

	private void setFocus(int pageIndex){
		// Set the key binding support for this page.
		IKeyBindingService service = getSite().getKeyBindingService();

		// If the pageIndex is valid, use that as the focus, otherwise
		// deactivate the nested key binding service
		if (pageIndex >= 0 && pageIndex < getPageCount()) {
			IEditorPart nestedEditor = getEditor(pageIndex);
			if (nestedEditor != null) {
				// The nested editor is focused first, then its site's key bindings are activated
				// on the parent nestable service.
				nestedEditor.setFocus();
				if (service instanceof INestableKeyBindingService) {
					INestableKeyBindingService nestableService2 = (INestableKeyBindingService) service;
					nestableService2
							.activateKeyBindingService(nestedEditor
									.getEditorSite());
				} else {
					if (service instanceof INestableKeyBindingService) {
						INestableKeyBindingService nestableService2 = (INestableKeyBindingService) service;
						nestableService2.activateKeyBindingService(nestedEditor
								.getEditorSite());
						nestableService2.activateKeyBindingService(null);
					} else {
						WorkbenchPlugin.log("MultiPageEditorPart.setFocus()   Parent key binding service was not an instance of INestableKeyBindingService.  It was an instance of "
										+ service.getClass().getName()
										+ " instead.");
					}
				}
			} else {
				// Handle the case where the current page is not
				// editor based. In this
				// case, we cannot return an IWorkbenchPart since
				// there is no part to return.
				// We will, instead, notify the key binding service
				// directly.
				if (service instanceof INestableKeyBindingService) {
					INestableKeyBindingService nestableService2 = (INestableKeyBindingService) service;
					nestableService2.activateKeyBindingService(null);
				} else {
					WorkbenchPlugin.log(
							"MultiPageEditorPart.setFocus()   Parent key binding service was not an instance of INestableKeyBindingService.  It was an instance of "+ service.getClass().getName()
									+ " instead.");
				}
				// For a page that is not an editor, nested key bindings are switched off with null
				// and the page's own control takes focus.
				Control c = getControl(pageIndex);
				if (c != null)
					c.setFocus();
			}
		} else {
			// With an index outside the page range, nothing is focused and nested key bindings are
			// only switched off.
			if (service instanceof INestableKeyBindingService) {
				INestableKeyBindingService nestableService2 = (INestableKeyBindingService) service;
				nestableService2.activateKeyBindingService(null);
			} else {
				WorkbenchPlugin.log("MultiPageEditorPart.setFocus()   Parent key binding service was not an instance of INestableKeyBindingService.  It was an instance of "+ service.getClass().getName()
						+ " instead.");
			}
		}
	}

	protected void setPageImage(int pageIndex, Image image){
		getItem(pageIndex).setImage(image);
	}

	protected void setPageText(int pageIndex, String text){
		getItem(pageIndex).setText(text);
	}

	protected void setContainer(CTabFolder container) {
		// A folder passed in here does not get the selection listener from createContainer, so its
		// tab clicks do not call pageChange.
		this.container = container;
	}

}
