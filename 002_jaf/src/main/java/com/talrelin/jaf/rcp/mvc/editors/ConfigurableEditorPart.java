/*
 * A multi-page editor whose pages and nested composites come from an EditorDefine bean, which is
 * looked up by id in the application context. initializeHook must run before createPages. It
 * resolves the define, registers the editor and its dispatcher, and makes one State per page
 * holding that page's model and StackLayout. createPages adds one empty stack composite per page.
 * Nested composites are built lazily, by reflection or by RCPGenerater, when a page is shown
 * (pageChange) or a composite is opened (openComposite), and are cached by define id. currentState
 * follows the selected page, and model-change events reach the registered listeners either
 * directly or through the workbench display.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.rcp.define.CompositeDefine;
import com.talrelin.jaf.rcp.define.EditorDefine;
import com.talrelin.jaf.rcp.define.MenuActionDefine;
import com.talrelin.jaf.rcp.define.PageDefine;
import com.talrelin.jaf.rcp.generation.generator.RCPGenerater;
import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.rcp.mvc.IDispatcher;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * 基于RCP的一个可配置的Editor
 * 使用ModelProxy代理模型，并提供模型改变通知
 */
public abstract class ConfigurableEditorPart extends MultiPageEditorPart implements IModelHolder {
	
	/**
	 * Bean id of the EditorDefine; if still null when initializeHook runs, it is taken from the
	 * input's editor id.
	 */
	protected String editorDefineID;
	protected EditorDefine editorDefine;
	
	/**
	 * Built composites keyed by CompositeDefine id; an entry here is what makes the lazy buildPage
	 * skip a composite.
	 */
	private final Map nestedComposites = new HashMap();
	/**
	 * StackLayouts keyed by page title, filled by createPage.
	 */
	private final Map stackLayouts = new HashMap();
	/**
	 * ModelChangedListener instances, notified in the order they were added.
	 */
	private final List listeners = new ArrayList();
	/**
	 * Stack composites keyed by the index addPage returned; buildPage reads them by PageDefine
	 * index, so both indexes must agree.
	 */
	private final Map stackComposites = new HashMap();
	/**
	 * Free key/value store; initializeHook puts KEY_FUNCTION_CODE and KEY_MENU_NAME here, and
	 * pageChange hands the whole map to the dispatcher.
	 */
	private final Map data = new HashMap();
	private IDispatcher dispatcher; //此界面的指挥官
	/**
	 * One State per page, in page order; created in initializeHook.
	 */
	private State[] states = null;
	private State currentState;
	/**
	 * Proxy around the first page's model, returned by getModel.
	 */
	IModel modelProxy=null;//业务层返回的对象
	ModelProxy proxy=new ModelProxy();
	
	/**
	 * The input must be a DefaultEditorInput, otherwise the cast throws ClassCastException. Steps
	 * run in this order: define, part name, editor registration, dispatcher, menu data, page
	 * states.
	 */
	public void initializeHook(IEditorInput input) {
		DefaultEditorInput defaultInput = (DefaultEditorInput) input;
		if(editorDefineID==null)editorDefineID=defaultInput.getEditorId();
		//取得EditorDefine
		editorDefine=fetchEditorDefine();
		Object define;
		if(editorDefine.getName()!=null)this.setPartName(editorDefine.getName());
		// Registering under the same editor id replaces any editor registered earlier.
		EditorRegister.register(getEditorID(), this);
		setDispatcher(createDispatcher());
		DispatcherRegister.register(getDispatcher());
		
		// Only a MenuActionDefine registered under this editor id adds the function code and menu
		// text to data.
		define = MenuActionDefineRegister.get(this.getEditorID());
		if (define != null && define instanceof MenuActionDefine) {
			this.setData("KEY_FUNCTION_CODE", ((MenuActionDefine) define).getFunctionCode());
			this.setData("KEY_MENU_NAME", ((MenuActionDefine) define).getText());
		}
		
		// The define needs at least one page, because states[0] is read below.
		states = new State[editorDefine.getPageCount()];
		for (int i=0;i<states.length;i++){
			states[i]=new State();
			states[i].index=i;
			// createModel must return a non-null model here, since setModelHolder is called on it
			// right away.
			states[i].model=createModel(i);
			states[i].model.setModelHolder(this);
			states[i].stackLayout=new StackLayout();
		}
		currentState=states[0];
		//代理我的业务bean
		modelProxy=proxy.getModel(this,currentState.model);
	}
	
	protected State getCurrentState(){
		return currentState;
	}

	/**
	 * Each define's index is set to its list position, so states, stack composites and tabs share
	 * one numbering.
	 */
	protected final void createPages() {
		List pageDefines = editorDefine.getPageDefines();
		for (int i = 0; i < pageDefines.size(); i++) {
			PageDefine pageDefine = (PageDefine) pageDefines.get(i);
			pageDefine.setIndex(i);
			createPage(pageDefine);
		}
		
		// With a single page the tab strip is hidden (height 0) and the container is made 6 pixels
		// taller, e.g. 400x300 becomes 400x306.
		if(this.getPageCount()<=1){
			this.setPageText(0, "");
			if(this.getContainer() instanceof CTabFolder){
				((CTabFolder) this.getContainer()).setTabHeight(0);			
				Point point=this.getContainer().getSize();
				this.getContainer().setSize(point.x,point.y+6);
			}			
		}
	}
	
	public void beforeCreatePage(PageDefine pageDefine){}
	public void afterCreatePage(PageDefine pageDefine){}

	/**
	 * Only adds the page's empty stack composite, laid out with that page's StackLayout; its
	 * nested composites are built later by buildPage.
	 */
	private void createPage(PageDefine pageDefine) {
		String title = pageDefine.getTitle();
		String image =  pageDefine.getImage();
		Composite stackComposite = new Composite(getContainer(), SWT.NULL);
		stackLayouts.put(title,states[pageDefine.getIndex()].stackLayout);
		stackComposite.setLayout(states[pageDefine.getIndex()].stackLayout);
		
		beforeCreatePage(pageDefine);
		
		int index = addPage(stackComposite);
		
		afterCreatePage(pageDefine);
		
		// Keyed by the index addPage returned for this page.
		stackComposites.put(index, stackComposite);
		setPageText(index, title);
		
		// A null image from the registry leaves the page without an icon.
		Image titleImage = getImageFromRegistry(image);
		if (titleImage != null)
			setPageImage(index, titleImage);
	}

	/**
	 * With modify set, only the composite whose id equals preComposite is rebuilt, even if it was
	 * built before, and the old instance is disposed. Without modify, the lazy builder is used.
	 * The before/afterCreateComposite hooks are not called on the modify path.
	 */
	private void buildPage(PageDefine pageDefine,boolean modify, String preComposite) {
		if(modify){
			// 构建CompositeDefine
			Composite stackComposite = (Composite)stackComposites.get(pageDefine.getIndex());
			List compositeDefines = pageDefine.getCompositeDefines();
			for (int i = 0; i < compositeDefines.size(); i++) {
				CompositeDefine define = (CompositeDefine) compositeDefines.get(i);
				if(define.getID().equals(preComposite)){
					Composite composite = null;
					//优先去classname
					if (define.getClassName() != null && !define.getClassName().equals(""))
						composite = generateByReflection(stackComposite, define);
					else if (define.getGenerateId() != null && !define.getGenerateId().equals(""))
						composite = generateByGenerater(stackComposite, define);
					// If the define has neither a class name nor a generate id, composite stays
					// null and nothing is cached.
					if (composite != null){
						composite.setData("define", define);
						configFont(composite);
						Composite old = (Composite) nestedComposites.get(define.getID());
						// Disposing the previous instance keeps two composites for one id from
						// sitting in the same stack composite.
						if (old != null && !old.isDisposed()) old.dispose();
						nestedComposites.put(define.getID(), composite);
						//设定缺省
						if(define.isDefalut()){
							states[pageDefine.getIndex()].stackLayout.topControl=composite;
							stackComposite.layout();
						}
					}
				}	
			}
		}else{
			buildPage(pageDefine);
		}
		
		//设定缺省值
		for(int i=0;i<states.length;i++){
			if(states[i].stackLayout.topControl==null)
				states[i].stackLayout.topControl = firstChild((Composite) stackComposites.get(i));
		}				
	}
	/**
	 * Builds each composite of the page at most once. The class name takes priority over the
	 * generate id, and the hooks wrap each creation.
	 */
	private void buildPage(PageDefine pageDefine) {
		Composite stackComposite = (Composite)stackComposites.get(pageDefine.getIndex());
		// 构建CompositeDefine
		List compositeDefines = pageDefine.getCompositeDefines();
		for (int i = 0; i < compositeDefines.size(); i++) {
			CompositeDefine define = (CompositeDefine) compositeDefines.get(i);
			// A null entry means this composite has not been built yet.
			if(this.nestedComposites.get(define.getID())==null){//说明还没有创建
				Composite composite = null;
				//优先去classname
				if (define.getClassName() != null && !define.getClassName().equals("")){
					this.beforeCreateComposite(stackComposite);
					composite = generateByReflection(stackComposite, define);
					this.afterCreateComposite(composite);					
				}
				else if (define.getGenerateId() != null && !define.getGenerateId().equals("")) {
					this.beforeCreateComposite(stackComposite);
					composite = generateByGenerater(stackComposite, define);
					this.afterCreateComposite(composite);
				}	
				if (composite != null){
					composite.setData("define", define);
					configFont(composite);
					nestedComposites.put(define.getID(), composite);
					//设定缺省
					if(define.isDefalut()){
						states[pageDefine.getIndex()].stackLayout.topControl=composite;
						stackComposite.layout();
					}
				}
			}			
		}	
		
		//设定缺省值
		for(int i=0;i<states.length;i++){
			if(states[i].stackLayout.topControl==null)
				states[i].stackLayout.topControl = firstChild((Composite) stackComposites.get(i));
		}		
	}

	private void configFont(Composite composite) {
	}

	/**
	 * Returns null for a missing parent or one with no children.
	 */
	private Control firstChild(Composite parent) {
		if (parent == null || parent.getChildren().length == 0) return null;
		return parent.getChildren()[0];
	}

	protected Image getImageFromRegistry(String image) {
		return SimpleImageUtil.getImage(image);
	}

	/**
	 * 生成Composite之前应该做的事情。
	 */
	public void beforeCreateComposite(Composite parent){}
	public void afterCreateComposite(Composite composite){}	
	
	/**
	 * Hands the generate id, this editor's id and the parent to RCPGenerater.
	 */
	private Composite generateByGenerater(Composite parent, CompositeDefine define) {
		return RCPGenerater.createComposite(define.getGenerateId(), this.getEditorID(), parent);
	}

	// 如果发生异常，就给予一定的提示。最主要指出失败的Composite。
	private Composite generateByReflection(Composite parent, CompositeDefine define) {
		try {
			Class page = Class.forName(define.getClassName());
			Constructor constructor = page.getConstructor(new Class[] { Composite.class });
			return (Composite) constructor.newInstance(new Object[] { parent });
		}
		catch (RuntimeException e) {
			throw new RuntimeException("Errors occur [" + define + "] The reason maybe:" + e);
		}
		catch (Exception e) {
			throw new RuntimeException("Errors occur [" + define + "] The reason maybe:" + e);
		}
	}

	/**
	 * Override to supply the define some other way; the default reads the bean named
	 * editorDefineID.
	 */
	protected EditorDefine fetchEditorDefine() {
		EditorDefine fetched = (EditorDefine) ContextFactory.getApplicationContext().getBean(editorDefineID);
        return fetched;
	}
	
	public void doSave(IProgressMonitor monitor) {
		// do nothing
	}

	/**
	 * Follows isDirty, which here is always false, so no save prompt unless a subclass overrides
	 * it.
	 */
	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Returns null for an id that has not been built yet.
	 */
	public Composite getComposite(String compositeId) {
		Composite toBeOpen = (Composite) nestedComposites.get(compositeId);
		return toBeOpen;
	}

	/**
	 * If the id is already the current composite, only a normal refresh is fired. Otherwise a full
	 * refresh runs first, openPage builds the page and selects its tab, and the composite becomes
	 * the top control.
	 */
	final public void openComposite(String toBeOpen) {
		if(StringUtil.hasText(currentState.compositeId)){
			if(currentState.compositeId.equals(toBeOpen)){
				this.fireModelChanged();
				return;
			} 				
		}
			
		CompositeDefine define = searchDefineByCompositeId(toBeOpen);
		this.fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT); // 修改前刷新视图
		Composite page = openPage(define);
		// currentState here is the state that openPage just switched to.
		currentState.compositeId = 	toBeOpen;	
		currentState.stackLayout.topControl = getComposite(toBeOpen);
		page.layout();
	}
	
    /**
     * 打开界面的子view
     * @param toBeOpen
     * @param modify 是否添加新view或者在指定位置修改
     */
    final public void openComposite(String toBeOpen, boolean modify) {
        	// modify=false delegates entirely to the one-argument version; modify=true rebuilds
        	// the named composite before showing it.
        	if(!modify) this.openComposite(toBeOpen);
        	if(modify){
                CompositeDefine define = searchDefineByCompositeId(toBeOpen);
                this.fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT); // 修改前刷新视图
                Composite page = openPage(define, modify, toBeOpen);
                currentState.compositeId = toBeOpen;
                currentState.stackLayout.topControl = getComposite(toBeOpen);
                page.layout();            		
        	}
    }

    /**
	 * 重置页面
	 */
	public void resetPage(){
		//重置Model
		currentState.model = createModel(currentState.index);
		//打开当前页面中标为缺省的composite
		CompositeDefine define = searchDefineByCompositeId(currentState.compositeId);
		// Uses the page that holds the current composite and opens its first composite marked
		// default; if none is marked, nothing is opened. If that default composite is already
		// current, openComposite only fires a normal refresh.
		List defines=editorDefine.getPageDefineByTitle(define.getPageTitle()).getCompositeDefines();
		for(int i=0;i<defines.size();i++){
			CompositeDefine oneDefine=(CompositeDefine)defines.get(i);
			if(oneDefine.isDefalut()){
				openComposite(oneDefine.getID());
				return;
			}			
		}			
	}		
	
	/**
	 * The modify path rebuilds the composite, then selects the tab whose text equals the page
	 * title.
	 */
	private Composite openPage(CompositeDefine define,boolean modify, String toBeOpen) {
		if(!modify){
			openPage(define);
			return null;
		}
		PageDefine pageDefine = define.getPageDefine();
		buildPage(pageDefine, modify, toBeOpen);
		CTabFolder folder = (CTabFolder) getContainer();
		CTabItem[] items = folder.getItems();
		for (int i = 0; i < items.length; i++) {
			// The first tab whose text matches wins, and its position picks the State. If no tab
			// matches, a RuntimeException is thrown.
			if (items[i].getText().equals(define.getPageDefine().getTitle())){
				currentState = states[i];
				//设置Selection,优先。
				folder.setSelection(items[i]);
				
				return (Composite) items[i].getControl();
			}				
		}
		throw new RuntimeException("Missing composite define: " + define);
	}
	/**
	 * Lazy build, then tab selection by title, the same way as the modify version.
	 */
	private Composite openPage(CompositeDefine define) {
		PageDefine pageDefine = define.getPageDefine();
		buildPage(pageDefine);
		CTabFolder folder = (CTabFolder) getContainer();
		CTabItem[] items = folder.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(define.getPageDefine().getTitle())){
				currentState = states[i];
				//设置Selection,优先。
				folder.setSelection(items[i]);
				
				return (Composite) items[i].getControl();
			}				
		}
		throw new RuntimeException("Missing composite define: " + define);
	}	

	/**
	 * 页面改变时要做的工作 
	 */
	protected void pageChange(int pageIndex) {
		
		// Sets the current state, dispatches PAGE_CHANGING with the PageDefine, builds the page,
		// dispatches PAGE_CHANGED with the data map, then fires a full refresh. Dispatch is
		// skipped when there is no dispatcher.
		IDispatcher currentDispatcher = getDispatcher();
		currentState = states[pageIndex];
		List pageDefines = editorDefine.getPageDefines();
		PageDefine pageDefine = (PageDefine) pageDefines.get(pageIndex);
		if (currentDispatcher != null)
			currentDispatcher.dispatch(Direction.PAGE_CHANGING, pageDefine);
		if (!StringUtil.hasText(currentState.compositeId)){
			//未指定composite时取页面的第一个
			CompositeDefine currentCompositeDefine = (CompositeDefine) pageDefine.getCompositeDefines().get(0);
			currentState.compositeId = currentCompositeDefine.getID();
		}
		buildPage(pageDefine);
		if (currentDispatcher != null)
			currentDispatcher.dispatch(Direction.PAGE_CHANGED, data);
		
		fireModelChanged(ModelChangedEvent.REFRESH_ALL_EVENT); // 刷新视图
	}



	private CompositeDefine searchDefineByCompositeId(String compositeId) {
		return editorDefine.searchDefineByCompositeId(compositeId);
	}

	/**
	 * Events that do not require safety are delivered on the caller's thread; the others are
	 * wrapped and passed to SWTUtil.runOnce with the workbench display.
	 */
	public void fireModelChanged(final ModelChangedEvent event) {
		if (!event.requireSafe()) {
			for (int i = 0; i < listeners.size(); i++) {
				ModelChangedListener listener = (ModelChangedListener) listeners.get(i);
				listener.modelChanged(event);
			}
		}
		else
			SWTUtil.runOnce(PlatformUI.getWorkbench().getDisplay(), new SafeRefreshRunnable(event));
	}

	/**
	 * Reads listeners when it runs, so a listener added after scheduling still gets the event.
	 */
	class SafeRefreshRunnable implements Runnable {
		ModelChangedEvent event;
		
		SafeRefreshRunnable(ModelChangedEvent event){
			this.event = event;
		}

		public void run() {
			for (int i = 0; i < listeners.size(); i++) {
				ModelChangedListener listener = (ModelChangedListener) listeners.get(i);
				listener.modelChanged(event);
			}
		}
		
	}
	
	/**
	 * Shorthand for REFRESH_NORMAL_EVENT.
	 */
	public void fireModelChanged() {
		this.fireModelChanged(ModelChangedEvent.REFRESH_NORMAL_EVENT);
	}
	
	public void addModelChangedListener(ModelChangedListener listener) {
		this.listeners.add(listener);
	}	
	
	/**
	 * Returns the live list, so changes to it affect later notifications.
	 */
	public List getModelChangedListener(){
		return(this.listeners);
	}


	/**
	 * The proxy was built once in initializeHook from the first page's model.
	 */
	public IModel getModel() {
		return this.modelProxy;
	}

	//以下这些方法的只能由子类定义
	/**
	 * 取得可视化编辑器的ID
	 */
	protected abstract String getEditorID();
	
	protected abstract IDispatcher createDispatcher();

	protected abstract IModel createModel(int index);
	
	/**
	 * Replaces the current page's model with a fresh one from createModel.
	 */
	public void rebuildModel() {
		currentState.model = createModel(currentState.index);
	}
	

	/** 得到当前Composite */
	public Composite getCurrentComposite() {
		// Null when no composite id is set or that composite has not been built.
		return getComposite(this.currentState.compositeId);
	}
	/**
	 * Per-page state: the page position, its model, its StackLayout and the id of the composite
	 * last opened or chosen by default.
	 */
	protected static class State {

		public int index;
		public IModel model;
		public StackLayout stackLayout;
		public String compositeId;
	}
	/**
	 * @return Returns the dispatcher.
	 */
	public IDispatcher getDispatcher() {
		return dispatcher;
	}
	/**
	 * @param dispatcher The dispatcher to set.
	 */
	public void setDispatcher(IDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public ModelProxy getProxy() {
		return proxy;
	}

	public void setProxy(ModelProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Overwrites any earlier value for the same key.
	 */
	public void setData(String key,Object data){
		this.data.put(key, data);
	}
	
	public Object getData(String key){
		return this.data.get(key);
	}
	
	public Object removeData(String key){
		return this.data.remove(key);
	}

	public String getEditorDefineID() {
		return editorDefineID;
	}

	public void setEditorDefineID(String editorDefineID) {
		this.editorDefineID = editorDefineID;
	}

	public EditorDefine getEditorDefine() {
		return editorDefine;
	}
	public void setEditorDefine(EditorDefine editorDefine) {
		this.editorDefine = editorDefine;
	}

	/**
	 * Returns the live map, the same one that is passed to the dispatcher on PAGE_CHANGED.
	 */
	public Map getData() {
		return data;
	}
}
