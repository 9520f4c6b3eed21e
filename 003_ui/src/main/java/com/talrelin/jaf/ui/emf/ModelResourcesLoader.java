/*
 * Loads EMF model files from one folder into a single ResourceSet that other classes read through
 * getResourceSet. A non-empty folder path resolves the folder, registers the XMI parser and model
 * package, then loads every file FileUtil returns for that folder. With an empty path, nothing is
 * set up and modelFileDir stays null. Later, loadUiComponent loads one more component file by id
 * into the same set.
 */
package com.talrelin.jaf.ui.emf;

import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * 
 * emf模型加载器，用于加载所有模型文件
 * 描述及功能：model文件加载器，负责读取EUI模块设计器生成的系统组件文件和业务组件文件
 */
public class ModelResourcesLoader {
	public static final String MODEL_FILE_EXTANSION="model";
	public static final String SYSTEM_FILE_PROFIX="JSystem";
	public static final String UICOMPONENT_FILE_PROFIX="JUIComponent";
	public static final String MODULE_FILE_PROFIX="JModule";
	public static final String SUB_SYSTEM_FILE_PROFIX="JSubSystem";
	private ResourceSet resourceSet=new ResourceSetImpl();
	private File modelFileDir;
	protected static Log _logger = LogFactory.getLog(ModelResourcesLoader.class);
	
	/**
	 * 加载需要mode文件
	 *  包括 ：系统文件(Jsystem)、菜单文件(MENU)、对话框文件(JUIComponnet)
	 * @param folderPath model文件所在的路径
	 */
	public ModelResourcesLoader(String folderPath){
		// An empty path skips setup entirely. A null path throws NullPointerException here,
		// because equals is called on it.
		if(!folderPath.equals("")){
			this.initResource(folderPath);
		}
	}

	/**
	 * 根据model文件夹的所在路径，初始化资源配置工厂参数
	 * @param folderPath
	 */
	public void initResource(String folderPath) {
		// Stored as an absolute file, so a relative path is resolved once against the working
		// directory at construction.
		modelFileDir=new File(folderPath).getAbsoluteFile();
		// Registration must come before loading, because getResource picks the parser and the
		// package for each file from these registries.
		this.registerResource();
		loadResource(this.getSystemFile(modelFileDir));
	}
	
	/**
	 * 加载指定model文件,返回Resource
	 * @param id
	 * @return
	 */
	public Resource loadUiComponent(String id){
		File file = FileUtil.findUiComponentFileByID(id,modelFileDir);
		// No file whose name contains the id: there is nothing to load.
		if(file == null){
			return null;
		}
		URI uri = URI.createFileURI(file.getPath());
		// With loadOnDemand set to true, EMF parses the file on the first request. Later requests
		// for the same URI return the resource already held in the set.
		Resource resource = resourceSet.getResource(uri, true);
		return resource;
	}

	/**
	 * 从model文件夹目录下获得系统组件文件,安装EMF所需的格式返回
	 * @param fileDir 组件文件所在的目录
	 * @return 系统及菜单定义文件模型
	 */
	private List getSystemFile(File fileDir){
		return FileUtil.getNeedModelFilesInDir(fileDir);
	}
	
	
	
	/**
	 * 加载Resource,即加载相关模型资源文件 
	 * @param fileList
	 */
	private void loadResource(List fileList){
		Iterator iterator = fileList.iterator();
		while(iterator.hasNext()){
			File file = (File)iterator.next();
			URI uri = URI.createFileURI(file.getPath());
			// The returned Resource is not kept here. It stays reachable through resourceSet,
			// which is where callers look up the loaded objects.
			this.resourceSet.getResource(uri,true);
		}
	}
	
	
	/**
	 * 注册需要用的Resource,包括URL和Package的对应配置
	 */
	private void registerResource(){
		// The "*" key maps every file extension to the XMI factory, so files with any extension
		// are parsed as XMI.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
		.put("*", new XMIResourceFactoryImpl());
		// Maps the namespace URI written in the model files to ModelPackage, so their elements
		// resolve to the generated model classes.
		resourceSet.getPackageRegistry().put("http:///com/talrelin/devplatform/model.ecore",ModelPackage.eINSTANCE);
		resourceSet.getPackageRegistry().put("http:///com/talrelin/devplatform/model.ecore", ModelPackage.eINSTANCE);
	}


	/**
	 * @return the resourceSet
	 */
	public ResourceSet getResourceSet() {
		return resourceSet;
	}


	/**
	 * @return the modelFileDir
	 */
	public File getModelFileDir() {
		return modelFileDir;
	}

	
	
}
