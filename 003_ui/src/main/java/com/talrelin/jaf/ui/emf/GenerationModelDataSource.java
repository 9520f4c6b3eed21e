package com.talrelin.jaf.ui.emf;

import com.talrelin.devplatform.model.JUIMenu;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.EObjectRegisteror;
import com.talrelin.jaf.ui.generator.IGenerationDataSoure;
import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * 生成数据源
 * <p>
 * 描述及功能：EUI生成数据源，使用EMF技术，加载系统组件模型相关文件
 */
public class GenerationModelDataSource implements IGenerationDataSoure{
	/**
	 * Read only when an instance is built: the loader field copies its value at construction. An
	 * empty string makes the loader skip initialisation. It starts as the system property
	 * jaf.model.directory, so a start command can point it at the folder of the model files.
	 */
	public static String MODEL_DIRECTORY=System.getProperty("jaf.model.directory", "");
	private ModelResourcesLoader loader=new ModelResourcesLoader(MODEL_DIRECTORY);
	/**
	 * Static, so every instance shares one id-to-EObject registry.
	 */
	private static Map<String, EObject> EOBJECT_MAP = new HashMap<String, EObject>();
	/** 全局EObject容器,只存放那些生命周期是全局的数据,如窗口和视图,以EClass作为key*/
	private static Map<EClass, EObject> GLOBAL_EOBJECT_MAP = new HashMap<EClass, EObject>();
	
	/**
	 * While true, every getMetadataById call clears the registry and rebuilds it from the resource
	 * set.
	 */
	public static boolean Debug=true;

	public ControlMetaData getMenuMetaData(String id) {
		// Menus are registered lazily, only when the id is not yet known.
		if(getEObject(id) == null) {
			EObjectRegisteror.registerJMenu(loader.getResourceSet());
		}
		return (ControlMetaData)MetaDataFactory.INSTANCE().getMetaData(
				this.getEObject(id));
	}
	
	/**
	 * 根据id号生成相应的元数据
	 */
	public ControlMetaData getMetadataById(String id) {
		// Clearing first and then re-registering means the result always reflects the currently
		// loaded resources.
		if(Debug) {
			this.clearEobjectMap();
			EObjectRegisteror.registerJMenu(loader.getResourceSet());
			/**
			 * 为菜单组件项绑定子组件
			 */
			EObjectRegisteror.registerJUIComponent2((JUIMenu)getEObject(EObjectRegisteror.MENUS_ID));
		}
		return (ControlMetaData)MetaDataFactory.INSTANCE().getMetaData(getEObject(id));
	}
	
	/**
	 * 根据id号生成相应的元数据
	 */
	public AbstractBasicMetaData getModuleMetaData(String id) {
		// Child components are bound to the menus only when the id is not registered yet. The
		// menus and the system's global values are registered first, so MENUS_ID is set.
		if(getEObject(id) == null) {
			EObjectRegisteror.registerJMenu(loader.getResourceSet());
			EObjectRegisteror.registerJUIComponent2((JUIMenu)getEObject(EObjectRegisteror.MENUS_ID));
		}
		AbstractBasicMetaData moduleMetaData = (AbstractBasicMetaData)MetaDataFactory.INSTANCE()
				.getMetaData(getEObject(id));
		if(moduleMetaData != null) {
			return moduleMetaData;
		} else {
			// As a fallback, the component file for this id is loaded and registered, then looked
			// up again. The method returns null if it is still missing or has no file.
			Resource uiResource = loader.loadUiComponent(id);
			if(uiResource != null) {
				EObjectRegisteror.registerAJUIComponent(uiResource);
			}
		}
		return (AbstractBasicMetaData)MetaDataFactory.INSTANCE().getMetaData(
				this.getEObject(id));
	}


	public static void clearEobjectMap(){
		EOBJECT_MAP.clear();
	}
	
	public synchronized static void registerEObject(String id,EObject eObject){
		EOBJECT_MAP.put(id, eObject);
	}
	public synchronized static EObject getEObject(String id){
		return   EOBJECT_MAP.get(id);
	}
	
	/**
	 * 清除全局EObject容器
	 */
	public static void clearGlobalEObjectMap() {
		GLOBAL_EOBJECT_MAP.clear();
	}
	
	/**
	 * 注册全局EObject
	 * @param eClass
	 * @param eObject
	 */
	public synchronized static void registerGlobalEObject(EClass eClass,EObject eObject) {
		GLOBAL_EOBJECT_MAP.put(eClass, eObject);
	}
	
	/**
	 * 获取全局EObject
	 * @param eClass
	 * @return
	 */
	public synchronized static EObject getGlobalEObject(EClass eClass) {
		// Returns null when nothing is registered for this EClass.
		return   GLOBAL_EOBJECT_MAP.get(eClass);
	}
	
}
