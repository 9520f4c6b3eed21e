/*
 * Registers EMF model objects from a loaded resource set into GenerationModelDataSource, keyed by
 * id or name. registerJMenu finds the first JSystem, registers its menus by name, records them in
 * the static MENUS_ID and MenusNames, then registers its global control defaults per EClass. The
 * component methods register each JUIComponent by id, some also in JUIComponentIDRegister by name.
 * Each then calls registerViewComponent, so every viewer on the component's pages is registered by
 * id. All state is static and shared across calls.
 */
package com.talrelin.jaf.ui.emf.util;

import com.talrelin.devplatform.model.JPage;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.JUIMenu;
import com.talrelin.devplatform.model.JUIMenuLeaf;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.JUIComponentIDRegister;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class EObjectRegisteror {
	
	/**
	 * Name of the first menu found by registerJMenu; stays empty until a system with at least one
	 * menu is registered.
	 */
	public static String MENUS_ID = "";
	
	protected static final Log _logger = LogFactory.getLog(EObjectRegisteror.class);
	
	/**
	 * Names of the non-null menus in list order; a fresh list is made each time registerJMenu sees
	 * a first menu, and it stays null before that.
	 */
	public static List MenusNames;

	
  /**
   * Call after the resource set is loaded; with no JSystem it only logs an error and registers
   * nothing.
   */
  public static void registerJMenu(ResourceSet resourceSet) {
		
		JSystem system = findSystem(resourceSet);
		if (system != null) {
			// A system without menus registers only its global values. Only the first menu sets
			// MENUS_ID.
			JUIMenu menu = system.getMenu().isEmpty() ? null : (JUIMenu) system.getMenu().get(0);
			if (menu != null) {
				MenusNames = new ArrayList();
				MENUS_ID = menu.getName();
			    GenerationModelDataSource.registerEObject(MENUS_ID, menu);
		        MenusNames.add(menu.getName());
		    
		        // Starts at 1 because the first menu was handled above; e.g. three menus give
		        // MenusNames [first, second, third].
		        for(int i = 1;i<system.getMenu().size();i++){
		        	menu = (JUIMenu) system.getMenu().get(i);
		        	if(menu!=null){
		        		GenerationModelDataSource.registerEObject(menu.getName(), menu);
				        MenusNames.add(menu.getName());
		        	}
		        }
			}
			//将系统的全局控件全部注册
			registerGlobalEObject(system);
		}else{
			_logger.error("没有找到System文件");
		}
		
	}
  
	/**
	 * A system without a globalvalue registers nothing; otherwise each of the twelve control kinds
	 * has its global default registered under its EClass literal.
	 */
	public static void registerGlobalEObject(JSystem system){
		if(system.getGlobalvalue()!=null){
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.BUTTON, system.getGlobalvalue().getGlobalbutton());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.CHECKBOX, system.getGlobalvalue().getGlobalcheckbox());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.COMBO, system.getGlobalvalue().getGlobalcombo());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.DATE, system.getGlobalvalue().getGlobaldate());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.FILE_UPLOADER, system.getGlobalvalue().getGlobalfileuploader());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.IMAGE, system.getGlobalvalue().getGlobalimage());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.LIST, system.getGlobalvalue().getGloballist());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.PASSWORD, system.getGlobalvalue().getGlobalpassword());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.RADIO_BUTTON, system.getGlobalvalue().getGlobalradiobutton());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.TABLE, system.getGlobalvalue().getGlobaltable());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.TEXT, system.getGlobalvalue().getGlobaltext());
			  GenerationModelDataSource.registerGlobalEObject(ModelPackage.Literals.TEXTAREA, system.getGlobalvalue().getGlobaltextarea());
		}
	}
	
	/**
	 * Walks every descendant of the menu, not just direct children, and registers only components
	 * hung on JUIMenuLeaf nodes, unlike registerJUIComponent2, which takes every JUIComponent in
	 * the resource set.
	 */
	public static void registerJUIComponent(JUIMenu menu) {
		Iterator<EObject> iterator = menu.eAllContents();

		while (iterator.hasNext()) {
			EObject eObject = iterator.next();
			if (eObject instanceof JUIMenuLeaf) {
				JUIMenuLeaf jUIMenuLeaf = (JUIMenuLeaf) eObject;
				if (jUIMenuLeaf.getUiComponent() != null) {
					GenerationModelDataSource.registerEObject(jUIMenuLeaf.getUiComponent().getId(), jUIMenuLeaf.getUiComponent());
					registerViewComponent(jUIMenuLeaf.getUiComponent());
				}
			}
		}
	}
	
	
	/**
	 * Scans the whole resource set the menu belongs to, not just the menu. It also records each
	 * component's name-to-id pair. The menu must sit in a resource within a resource set; a null
	 * menu (a system without menus) registers nothing.
	 */
	public static void registerJUIComponent2(JUIMenu menu) {
		if (menu == null) {
			return;
		}
		ResourceSet resourceSet = menu.eResource().getResourceSet();
		Iterator<Notifier> iterator = resourceSet.getAllContents();
		while (iterator.hasNext()) {
			Notifier notifier = iterator.next();
			if (notifier instanceof JUIComponent) {
				JUIComponentIDRegister.register(((JUIComponent)notifier).getName(),((JUIComponent)notifier).getId());
				GenerationModelDataSource.registerEObject(((JUIComponent)notifier).getId(), ((JUIComponent)notifier));
				registerViewComponent(((JUIComponent)notifier));
			}		
		}
	}
	
	/**
	 * Looks only at the resource's top-level contents, so components nested inside another root
	 * object are not registered here.
	 */
	public static void registerAJUIComponent(Resource uiResource) {
		EList<EObject> list = uiResource.getContents(); 
		for(EObject object: list){
			if (object instanceof JUIComponent) {
				JUIComponent ui = (JUIComponent)object;
				JUIComponentIDRegister.register(ui.getName(),ui.getId());
				GenerationModelDataSource.registerEObject(ui.getId(), ui);
				registerViewComponent(ui);
			}	
		}
	}
	
	/**
	 * Every viewer on every page is registered by its id; a component without pagenodes has none.
	 */
	public static void registerViewComponent(JUIComponent jUIComponent) {
		if (jUIComponent.getPagenodes() == null) {
			return;
		}
		// Pages and views are walked in list order; a viewer whose id is already used is
		// registered again under the same id.
		EList<JPage>  pagelist=	jUIComponent.getPagenodes().getPages();
		Iterator<JPage> pageIterator=pagelist.iterator();
		while(pageIterator.hasNext())
		{
			JPage jpage=pageIterator.next();
			EList<JViewer>  viewlist=	jpage.getViews();
			Iterator<JViewer> viewIterator=viewlist.iterator();
			while(viewIterator.hasNext())
			{
				JViewer viewer=viewIterator.next();
				GenerationModelDataSource.registerEObject(viewer.getId(), viewer);
			}
		}
	}
	
	
	
	
	/**
	 * Returns the first JSystem met in the resource set's depth-first traversal, or null when
	 * there is none; any later system is ignored.
	 */
	private static JSystem findSystem( ResourceSet resourceSet ) {
		Iterator<Notifier> iterator = resourceSet.getAllContents();
		while(iterator.hasNext()) {
			Notifier notifier = iterator.next();
			if( notifier instanceof JSystem ) {
				JSystem system = (JSystem)notifier;
				return system;
			}
		}
		return null;
	}
}
