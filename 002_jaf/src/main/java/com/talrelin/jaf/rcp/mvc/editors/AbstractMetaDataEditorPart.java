/*
 * Builds a multi-page tabbed editor from module metadata, with each tab's views created on demand.
 * initializeHook reads the DefaultEditorInput, loads the ModuleMetaData through Generator, drops
 * pages whose function code fails the permission check, registers the editor and a Director, and
 * creates one State per remaining page. createPages then adds one tab per page, whose content is a
 * Composite driven by that page's own StackLayout. Views are built lazily by buildPage when a tab
 * is activated or openComposite is called, either by reflection or through
 * ViewCreator/CompositeCreator, and the default view becomes the top control. initializeHook must
 * run before createPages, because createPage indexes states by page index.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IPermissionChecker;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.Director;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;
import com.talrelin.jaf.rcpx.component.CompositeCreator;
import com.talrelin.jaf.rcpx.component.ViewCreator;
import com.talrelin.jaf.ui.generator.Generator;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.MenuItemMetaData;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.springframework.util.StringUtils;

/**
 * Subclasses supply getEditorID, which keys the registers, the data-binding contexts and menu
 * lookup, and createModel, which is called once per page index and again on
 * resetPage/rebuildModel.
 */
public abstract class AbstractMetaDataEditorPart extends MultiPageEditorPart implements IModelHolder {
	/**
	 * Kept if already set before initializeHook; otherwise taken from the input's editor id.
	 * fetchModuleMetaData ignores everything from the first "(" onward.
	 */
	protected String moduleId;

	/**
	 * Null when the lookup finds nothing, in which case createPages adds no tabs. Its pagelist is
	 * pruned in place by the permission check, so later indexes refer to the pruned list.
	 */
	protected ModuleMetaData moduledata;

	/**
	 * Replaced with a new DataBindingContext every time a view is built through the generator
	 * path, so it belongs to the most recently generated view.
	 */
	public DataBindingContext context;

	private ILoginInfo loginInfo;

	private IPermissionChecker checker;

	/**
	 * Set only by pageChange, so it stays null until a tab change has been handled.
	 */
	private PageMetaData activePage;

	/**
	 * Maps view id to its built Composite across all pages; buildPage skips ids already present,
	 * so a view is built once unless it is rebuilt with modify.
	 */
	private final Map nestedComposites = new HashMap();

	/**
	 * Keyed by page title, so two pages with the same title keep only the later page's layout
	 * here.
	 */
	private final Map stackLayouts = new HashMap();

	/**
	 * Notified in insertion order; getModelChangedListener hands out this same list.
	 */
	private final List listeners = new ArrayList();

	/**
	 * Keyed by the int index returned from addPage, which matches the page's position in pagelist
	 * because createPages adds pages in that order; buildPage looks composites up by
	 * PageMetaData.index.
	 */
	private final Map stackComposites = new HashMap();

	/**
	 * Free key/value store; initializeHook writes KEY_MENU_NAME and KEY_FUNCTION_CODE into it.
	 */
	private final Map data = new HashMap();

	private Log log = LogFactory.getLog(AbstractMetaDataEditorPart.class);

	/**
	 * One State per permitted page, in pagelist order, so tab i always corresponds to states[i].
	 */
	private State[] states;

	/**
	 * State of the tab in use; a blank State with null model and layout when no page survives the
	 * permission check.
	 */
	private State currentState;

    /**
     * Set only when there are at least two pages and the first page's model is non-null; getModel
     * then returns it instead of the current tab's model.
     */
    IModel modelProxy = null;
    
    ModelProxy proxy = new ModelProxy();

	/**
	 * The input must be a DefaultEditorInput, otherwise the cast throws ClassCastException.
	 */
	@Override
	public void initializeHook(final IEditorInput input) {
		DefaultEditorInput defaultInput = (DefaultEditorInput) input;

		this.checker = defaultInput.getChecker();
		this.loginInfo = defaultInput.getLoginInfo();

		// A moduleId assigned earlier, e.g. by a subclass, takes precedence over the input's
		// editor id.
		if (moduleId == null) {
			this.moduleId = defaultInput.getEditorId();
		}

		this.moduledata = fetchModuleMetaData(moduleId);
		// Returning here leaves states unset; createPages stops on the same null check, so no tab
		// is created.
		if (this.moduledata == null) {
			log.warn("ID为[" + moduleId + "]的UI_Component未找到," + "原因可能是该UI组件未定义或与其相关连的菜单未正确加载");
			return;
		} else {
			// 设置页面名
			if (StringUtils.hasText(input.getName())) {
				setPartName(input.getName());
				setData("KEY_MENU_NAME", input.getName());
			} else if (moduledata.name != null) {
				setPartName(moduledata.name);
				setData("KEY_MENU_NAME", moduledata.name);
			}
		}

		// A menu item registered under this editor id supplies the function code and the final
		// menu name.
		Object define = MenuActionDefineRegister.get(getEditorID());
		if (define != null && define instanceof MenuItemMetaData) {
			setData("KEY_FUNCTION_CODE", ((MenuItemMetaData) define).functioncode);
			setData("KEY_MENU_NAME", ((MenuItemMetaData) define).text);
		}

		// Removing in place and stepping i back makes the element shifted into slot i get checked
		// next. For example, with pages A, B, C and B denied: at i=1 B is removed, C moves to slot
		// 1, i drops to 0 and then returns to 1 to check C.
		for (int i = 0; i < moduledata.pagelist.size(); i++) {
			PageMetaData pageMetadata = (PageMetaData) moduledata.pagelist.get(i);

			if (!isValid(pageMetadata.functioncode)) {
				moduledata.pagelist.remove(i);
				i--;
			}
		}
		
		EditorRegister.register(getEditorID(), this);
		DirectorRegister.register(new Director(getEditorID()), getEditorID());
		
		
		// 初始化每个State
		states = new State[moduledata.pagelist.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = new State();
			states[i].index = i;
          	states[i].model  = createModel(i);
			// createModel may return null; only real models receive this editor as their holder.
			if(states[i].model != null ) states[i].model.setModelHolder(this);
			states[i].stackLayout = new StackLayout();
		}
		currentState = states.length > 0 ? states[0] : new State();

		
        // 如果是多页签，生成一个Model代理
		if (currentState.model != null && states.length > 1) {
			modelProxy = proxy.getModel(this, currentState.model);
		}
	} 
	
	
	protected State getCurrentState() {
		return currentState;
	}

	/**
	 * 创建多页面
	 */
	@Override
	protected final void createPages() {
		if (moduledata == null) {
			return;
		}
		List pageMetadataList = moduledata.pagelist;
		for (int i = 0; i < pageMetadataList.size(); i++) {
			PageMetaData pmd = (PageMetaData) pageMetadataList.get(i);
			// createPage and both buildPage overloads rely on this index to pick the page's State
			// and stack composite.
			pmd.index = i;
			createPage(pmd);
		}
		// With one page, the tab strip is hidden by setting its height to zero, and the container
		// grows 6 pixels in height.
		if (getPageCount() <= 1 && this.getContainer() instanceof CTabFolder) {
			((CTabFolder) this.getContainer()).setTabHeight(0);
			Point point = this.getContainer().getSize();
			this.getContainer().setSize(point.x, point.y + 6);
		}
	}

	public void beforeCreatePage(PageMetaData pageMetadata) {
	}

	public void afterCreatePage(PageMetaData pageMetadata) {
	}

	/**
	 * 创建单个页面
	 */
	private void createPage(PageMetaData pageMetadata) {
		String title = pageMetadata.name;
		String image = pageMetadata.image;
		Composite stackComposite = new Composite(getContainer(), SWT.NONE);
		stackLayouts.put(title, states[pageMetadata.index].stackLayout);
		stackComposite.setLayout(states[pageMetadata.index].stackLayout);
		beforeCreatePage(pageMetadata);
		int index = addPage(stackComposite);
		afterCreatePage(pageMetadata);
		stackComposites.put(index, stackComposite);
		setPageText(index, title);
		// No tab image is set when the key resolves to null.
		Image titleImage = getImageFromRegistry(image);
		if (titleImage != null) {
			setPageImage(index, titleImage);
		}
	}

	/**
	 * 重新生成页面中指定的View
	 */
	private void buildPage(PageMetaData pageMetaData, boolean modify, String toBeOpen) {
		// 检查是否指定了默认可见的View
		if (!isSetDefaultVIewer(pageMetaData)) {
			log.warn("名称为：[" + pageMetaData.name + "]的page" + "没有指定最顶端显示的界面");
		}

		if (modify) {
			Composite stackComposite = (Composite) stackComposites.get(pageMetaData.index);

			List viewMetadataList = pageMetaData.viewlist;
			for (int i = 0; i < viewMetadataList.size(); i++) {
				ViewMetaData viewMetadata = (ViewMetaData) viewMetadataList.get(i);
				if (viewMetadata.id.equals(toBeOpen)) {
					Composite composite = null;
					// Only the type strings "ClassName" and "GenarateID" produce a view; any other
					// type builds nothing.
					if (viewMetadata.type.equals("ClassName")) {
						composite = generateByReflection(stackComposite, viewMetadata);
					} else if (viewMetadata.type.equals("GenarateID")) {
						composite = generateByGenerater(stackComposite, viewMetadata);
					}
					if (composite != null) {
						composite.setData("define", viewMetadata);
						// 配置字体
						configFont(composite);
						// put returns the previous composite for this id, which is disposed only
						// if it is a different, still-live widget.
						Composite old = (Composite) nestedComposites.put(viewMetadata.id, composite);
						if (old != null && old != composite && !old.isDisposed()) {
							old.dispose();
						}
						// The rebuilt view becomes top control only when it is the default view;
						// openComposite sets the top control afterwards anyway.
						if (viewMetadata.isdefault) {
							states[pageMetaData.index].stackLayout.topControl = composite;
							stackComposite.layout();
						}
					}
				}
			}
			return;
		}
		// TODO: 和下面重复了
		buildPage(pageMetaData);
	}

	/**
	 * Builds every view of the page that is not yet in nestedComposites, so repeated tab switches
	 * build each view only once.
	 */
	private void buildPage(final PageMetaData pageMetadata) {
		Composite stackComposite = (Composite) stackComposites.get(pageMetadata.index);
		if (!isSetDefaultVIewer(pageMetadata)) {
			log.warn("名称为：[" + pageMetadata.name + "]的page" + "没有指定最顶端显示的界面");
		}

		List viewMetadataList = pageMetadata.viewlist;
		for (int i = 0; i < viewMetadataList.size(); i++) {
			ViewMetaData viewMetadata = (ViewMetaData) viewMetadataList.get(i);
			if (nestedComposites.get(viewMetadata.id) != null) {
				continue;
			}
			Composite composite = null;
			if (viewMetadata.type.equals("ClassName")) {
				beforeCreateComposite(stackComposite);
				composite = generateByReflection(stackComposite, viewMetadata);
				afterCreateComposite(composite);
			} else if (viewMetadata.type.equals("GenarateID")) {
				beforeCreateComposite(stackComposite);
				composite = generateByGenerater(stackComposite, viewMetadata);
				afterCreateComposite(composite);
			}
			if (composite != null) {
				composite.setData("define", viewMetadata);
				// 配置字体
				configFont(composite);
				nestedComposites.put(viewMetadata.id, composite);
				// If several views are marked default, the last one built stays on top.
				if (viewMetadata.isdefault) {
					states[pageMetadata.index].stackLayout.topControl = composite;
					stackComposite.layout();
				}
			}
		}
	}

	private void configFont(Composite composite) {
	}
	
	protected Image getImageFromRegistry(String imageKey){
		return SimpleImageUtil.getImage(imageKey);
	}
	
	public void beforeCreateComposite(Composite parent) {
	}

	public void afterCreateComposite(Composite composite) {
	}

	/**
	 * A template selects ViewCreator working from the view metadata; otherwise CompositeCreator
	 * builds from the container metadata and tags the result with META_DATA_KEY for
	 * getCurrentAreas. Both paths first dispose children of the parent whose "jaf" data equals the
	 * view id.
	 */
	private Composite generateByGenerater(Composite parent, ViewMetaData viewMetadata) {
		context = DataBindingContext.createInstance(getEditorID());
		if (StringUtils.hasText(viewMetadata.template)) {
			disposeOldView(viewMetadata.id, parent);
			ViewCreator creator = new ViewCreator(context, getEditorID());
			Composite view = (Composite) creator.createControl(viewMetadata, parent);
			return view;
		} else {
			disposeOldView(viewMetadata.id, parent);
			ContainerMetaData containerMetadata = viewMetadata.viwerComposite;
			CompositeCreator creator = new CompositeCreator(context, getEditorID());
			Composite viewerComposite = (Composite) creator.createControl(containerMetadata, parent);
			viewerComposite.setData("META_DATA_KEY", containerMetadata);
			return viewerComposite;
		}
	}

	/**
	 * Only Composite children are compared, by their "jaf" data against the view id; id must be
	 * non-null.
	 */
	private void disposeOldView(String id, Composite parent) {
		String newid = id;
		Control[] controls = parent.getChildren();
		if (controls != null) {
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof Composite) {
					String oldid = (String) ((Composite) controls[i]).getData("jaf");
					if (newid.equals(oldid)) {
						controls[i].dispose();
					}
				}
			}
		}
	}

	/**
	 * The class named by path must have a public constructor taking a single Composite.
	 * RuntimeExceptions propagate unchanged; checked failures, such as a missing class or
	 * constructor, are logged and wrapped in a RuntimeException.
	 */
	private Composite generateByReflection(Composite parent, ViewMetaData viewMetadata) {
		try {
			Class page = Class.forName(viewMetadata.path);
			Constructor constructor = page.getConstructor(new Class[] { Composite.class });
			return (Composite) constructor.newInstance(new Object[] { parent });
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			log.error("异常原因" + e.getMessage());
			throw new RuntimeException("Errors occur [" + viewMetadata + "] " + "The reason maybe:" + e
					+ e.getCause());
		}
	}

	/**
	 * True when the page has no views or at least one default view; the result only decides
	 * whether a warning is logged.
	 */
	private boolean isSetDefaultVIewer(PageMetaData page) {
		List viewerList = page.viewlist;
		if (viewerList == null || viewerList.size() == 0) {
			return true;
		}

		for (int i = 0; i < viewerList.size(); i++) {
			ViewMetaData view = (ViewMetaData) viewerList.get(i);
			if (view.isdefault == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips any suffix from the first "(", e.g. "orderEdit(2)" looks up "orderEdit". Any
	 * exception, including one from a null moduleId, is rethrown wrapped in a RuntimeException.
	 */
	protected ModuleMetaData fetchModuleMetaData(String moduleId) {
		try {
			String id = moduleId;
			if (moduleId.indexOf("(") != -1) {
				id = moduleId.substring(0, moduleId.indexOf("("));
			}
			ModuleMetaData moduleMetadata = (ModuleMetaData) Generator.getInstance().getModuleMetaData(id);
			return moduleMetadata;
		} catch (Exception e) {
			throw new RuntimeException("未获取ModuleMetaData的信息原因可能是：" + e + e.getCause());
		}
	}

	/**
	 * Saving does nothing; since isDirty is always false, isSaveOnCloseNeeded is also always
	 * false.
	 */
	public void doSave(IProgressMonitor monitor) {
	}

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Returns null for a view that has not been built yet.
	 */
	public Composite getComposite(String compositeId) {
		Composite toBeOpen = (Composite) nestedComposites.get(compositeId);
		return toBeOpen;
	}

	/**
	 * 打开某个CompositeId对应的View
	 */
	public final void openComposite(String toBeOpen) {
		openComposite(toBeOpen, false, true);
	}

	/**
	 * 打开某个CompositeId对应的View, modify为true时重新生成该View
	 */
	public final void openComposite(String toBeOpen, boolean modify) {
		if (modify == false) {
			openComposite(toBeOpen);
		}
		if (modify == true) {
			ViewMetaData viewMetadata = searchViewMetaDataByViewId(toBeOpen, this.moduledata);
			Composite page = openPage(viewMetadata, modify, toBeOpen);
			currentState.compositeId = toBeOpen;
			// The requested view replaces whatever buildPage put on top as the default.
			currentState.stackLayout.topControl = this.getComposite(toBeOpen);
			page.layout();
			fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
			currentState.stackLayout.topControl.setFocus();
		}
	}

	/**
	 * 打开某个CompositeId对应的View, modify为true时重新生成该View
	 */
	public final void openComposite(String toBeOpen, boolean modify, boolean setfocus) {
		// Same as the two-argument form, except that focus is moved only when setfocus is true.
		// Reopening the view that is already current only refreshes listeners and does not rebuild
		// anything.
		if (!modify) {
			// currentState is the current tab's state, so this matches only when the same view is
			// already shown on that tab.
			if (StringUtil.hasText(currentState.compositeId)
					&& currentState.compositeId.equals(toBeOpen)) {
				fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
			} else {
				ViewMetaData viewMetadata = searchViewMetaDataByViewId(toBeOpen, this.moduledata);
				// openPage switches currentState to the target tab's State, so the compositeId and
				// top control below are written to that tab.
				Composite page = openPage(viewMetadata);
				currentState.compositeId = toBeOpen;
				currentState.stackLayout.topControl = this.getComposite(toBeOpen);
				page.layout();
				fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
				if (setfocus)
					currentState.stackLayout.topControl.setFocus();
			}
		}
		if (modify) {
			ViewMetaData viewMetadata = searchViewMetaDataByViewId(toBeOpen, this.moduledata);
			Composite page = openPage(viewMetadata, modify, toBeOpen);
			currentState.compositeId = toBeOpen;
			currentState.stackLayout.topControl = this.getComposite(toBeOpen);
			page.layout();
			fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
			if (setfocus)
				currentState.stackLayout.topControl.setFocus();
		}
	}

	/**
	 * 在子Editor中使用该方法的时候需要重载IModel createModel()
	 */
	public void resetPage() {
		currentState.model = createModel(currentState.index);
		ViewMetaData vmd = searchViewMetaDataByViewId(currentState.compositeId, this.moduledata);
		PageMetaData pmd = this.getPageMetaDataByTitle(vmd.pagemetadata.name, this.moduledata);
		List viewDefines = pmd.viewlist;
		for (int i = 0; i < viewDefines.size(); i++) {
			ViewMetaData oneMetadata = (ViewMetaData) viewDefines.get(i);
			if (oneMetadata.isdefault == true) {
				openComposite(oneMetadata.id);
				break;
			}
		}
	}

	/**
	 * 打开某个CompositeId对应的View
	 */
	private Composite openPage(ViewMetaData viewMetadata, boolean modify, String toBeOpen) {
		// With modify true, rebuilds the requested view, then selects the first tab whose text
		// equals the page name, makes its State current and returns that tab's stack composite.
		if (!modify) {
			openPage(viewMetadata);
			return null;
		} else {
			PageMetaData pageMetadata = viewMetadata.pagemetadata;
			buildPage(pageMetadata, modify, toBeOpen);
			CTabFolder folder = (CTabFolder) this.getContainer();
			CTabItem[] items = folder.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].getText().equals(pageMetadata.name)) {
					currentState = states[i];
					folder.setSelection(items[i]);
					return (Composite) items[i].getControl();
				}
			}
			// Reached when no tab carries the page's name.
			throw new RuntimeException("Missing composite define: " + viewMetadata);
		}
	}

	/**
	 * 打开某个CompositeId对应的View
	 */
	private Composite openPage(ViewMetaData viewMetadata) {
		PageMetaData pageMetadata = viewMetadata.pagemetadata;
		buildPage(pageMetadata);
		CTabFolder folder = (CTabFolder) this.getContainer();
		CTabItem[] items = folder.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(viewMetadata.pagemetadata.name)) {
				currentState = states[i];
				folder.setSelection(items[i]);
				return (Composite) items[i].getControl();
			}
		}
		throw new RuntimeException("Missing composite define: " + viewMetadata);
	}

	@Override
	protected void pageChange(int pageIndex) {
		currentState = states[pageIndex];
		List pageMetadataList = moduledata.pagelist;
		PageMetaData pageMetadata = (PageMetaData) pageMetadataList.get(pageIndex);
		activePage = pageMetadata;
		if (!StringUtil.hasText(currentState.compositeId)) {
			ViewMetaData currentviewMetadata = (ViewMetaData) pageMetadata.viewlist
					.get(0);
			currentState.compositeId = currentviewMetadata.id;
		}

		buildPage(pageMetadata);
		fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	public PageMetaData getCurrentPage() {
		return activePage;
	}

	/**
	 * Events that do not require safety are delivered synchronously on the calling thread; the
	 * others are handed to SWTUtil.runOnce on the workbench display.
	 */
	public void fireModelChanged(ModelChangedEvent event) {
		if (!event.requireSafe()) {
			for (int i = 0; i < listeners.size(); i++) {
				ModelChangedListener listener = (ModelChangedListener) listeners
						.get(i);
				listener.modelChanged(event);
			}
		} else {
			SWTUtil.runOnce(PlatformUI.getWorkbench().getDisplay(),
					new SafeRefreshRunnable(event));
		}
	}
	
	/**
	 * The class is forwarded only to listeners that are DataBindingContexts; other listeners are
	 * skipped.
	 */
	public void clear(Class clazz) {
		for (int i = 0; i < listeners.size(); i++) {
			ModelChangedListener listener = (ModelChangedListener) listeners
					.get(i);
			if (listener instanceof DataBindingContext) {
				DataBindingContext context = (DataBindingContext) listener;
				context.clear(clazz);
			}
		}
	}

	/**
	 * 在UI线程中通知所有监听器
	 */
	class SafeRefreshRunnable implements Runnable {
		ModelChangedEvent event;

		SafeRefreshRunnable(ModelChangedEvent e) {
			this.event = e;
		}

		public void run() {
			for (int i = 0; i < listeners.size(); i++) {
				ModelChangedListener listener = (ModelChangedListener) listeners
						.get(i);
				listener.modelChanged(this.event);
			}
		}
	}

	public void fireModelChanged() {
		fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	
	public void addModelChangedListener(ModelChangedListener listener) {
		this.listeners.add(listener);
	}

	public List getModelChangedListener() {
		return this.listeners;
	}

	/**
	 * Multi-page editors with a proxy always return the proxy; otherwise the result follows the
	 * selected tab's model.
	 */
	public IModel getModel() {
		if(modelProxy == null){
			return currentState.model;
		}else{
			return modelProxy;
		}
	}

	protected abstract String getEditorID();

	protected abstract IModel createModel(int index);

	/**
	 * 补模型
	 */
	public void rebuildModel() {
		currentState.model = createModel(currentState.index);
	}

	public Composite getCurrentComposite() {
		return getComposite(currentState.compositeId);
	}

	/**
	 * The current view must be built; its META_DATA_KEY data is read either as ViewMetaData or as
	 * ContainerMetaData, and both expose their child container list.
	 */
	public List getCurrentAreas() {
		Composite currentComposite = getCurrentComposite();
		Object metadata = currentComposite.getData("META_DATA_KEY");
		if (metadata instanceof ViewMetaData) {
			return ((ViewMetaData) metadata).containerMetaDatas;
		} else {
			return ((ContainerMetaData) metadata).containerMetaDatas;
		}
	}

	/**
	 * Keeps only areas flagged visible, in their original order.
	 */
	public List getCurrentVisibleAreas() {
		List areas = getCurrentAreas();
		List visible = new ArrayList();
		for (Iterator iter = areas.iterator(); iter.hasNext();) {
			ContainerMetaData object = (ContainerMetaData) iter.next();
			if (object.visible == true) {
				visible.add(object);
			}
		}
		return visible;
	}

	/**
	 * Returns the first page with an equal name, or null if none matches.
	 */
	private PageMetaData getPageMetaDataByTitle(String title, ModuleMetaData mmd) {
		for (int i = 0; i < mmd.pagelist.size(); i++) {
			PageMetaData pageMetadata = (PageMetaData) mmd.pagelist.get(i);
			if (pageMetadata.name.equals(title)) {
				return pageMetadata;
			}
		}
		return null;
	}

	/**
	 * Permission is checked only when the code has text and login info exists; otherwise the page
	 * is kept.
	 */
	private boolean isValid(String functionCode) {
		if (StringUtils.hasText(functionCode) && loginInfo != null) {
			return checker.check(this.loginInfo, functionCode);
		}
		return true;
	}

	/**
	 * Scans pages in order, then views, and returns the first view with the id, or null.
	 */
	public ViewMetaData searchViewMetaDataByViewId(String viewId, ModuleMetaData mmd) {
		List pageMetadataList = mmd.pagelist;
		for (int i = 0; i < pageMetadataList.size(); i++) {
			PageMetaData pmd = (PageMetaData) pageMetadataList.get(i);
			List viewMetadataList = pmd.viewlist;
			for (int j = 0; j < viewMetadataList.size(); j++) {
				ViewMetaData vmd = (ViewMetaData) viewMetadataList.get(j);
				if (vmd.id.equals(viewId)) {
					return vmd;
				}
			}
		}
		return null;
	}

	
	/**
	 * Per-tab state: position in pagelist, the model from createModel, the tab's stack layout and
	 * the id of the view shown.
	 */
	protected class State {
		public int index;
		public IModel model;
		public StackLayout stackLayout;
		public String compositeId;
	}
	
	public ModelProxy getProxy() {
		return proxy;
	}


	public void setProxy(ModelProxy proxy) {
		this.proxy = proxy;
	}


	public void setData(String key, Object value) {
		this.data.put(key,value);
	}
	
	public Object getData(String key){
	   return this.data.get(key);
	}

	public Object removeData(String key) {
		return this.data.remove(key);
	}
	
	/**
	 * Returns the live map, so changes made through it affect getData(key) and removeData.
	 */
	public Map getData() {
		return data;
	}

	public DataBindingContext getContext() {
		return context;
	}

	public void setContext(DataBindingContext context) {
		this.context = context;
	}
	

}
