/*
 * Finds model files in a directory by extension and by a substring of the name, and finds the
 * JSystem that owns a model element. Directory scans are not recursive. They keep files whose
 * extension after the last dot is exactly "model". findSystemBySubSystem walks every object in the
 * subsystem's EMF resource set and matches subsystems by id. findSystem and findNumcolumns
 * delegate to FindNameUtil.findSystem.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JSubSystem;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.ModelPackage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class FileUtil {
	public static String SYSTEM= "JSystem";

	/**
	 * 获取文件的扩展名
	 * 
	 * @param file
	 * @return "." 不包括此“.”
	 */
	public static String getFileExtension(File file) {
		// Examples: "a.model" gives "model", "a." gives an empty string, and "a" gives null.
		String name = file.getName();
		int index = name.lastIndexOf('.');

		if (index == -1) {
			return null;
		} else if (index == name.length() - 1) {
			return "";
		} else {
			return name.substring(index + 1);
		}
	}

	/**
	 * 文件型号是否是指定的型号
	 * 
	 * @param file
	 * @return 文件名包含type时返回true
	 */
	public static boolean isTypeModel(File file, String type) {
		// A case-sensitive match anywhere in the name, so "xJSystem.model" matches type "JSystem".
		String name = file.getName();
		int index = name.indexOf(type);

		if (index != -1) {
			return true;
		}
		return false;
	}

	/**
	 * 获取该目录（文件夹）下所有型号为该type的.model文件 (非递归)
	 * 
	 * @param dir
	 * @return 该目录下指定类型的所有的文件
	 */
	public static List getModelFilesInDir(String type, File dir) {
		List modelFileList = new ArrayList();

		// dir must be an existing directory. Otherwise listFiles returns null and the loop throws
		// NullPointerException.
		File[] fileArray = dir.listFiles();
		for (int i = 0; i < fileArray.length; i++) {
			File file = fileArray[i];
			String fileExtension = getFileExtension(file);
			if (fileExtension != null && fileExtension.equals("model")
					&& isTypeModel(file, type)) {
				modelFileList.add(file);
			}
		}
		return modelFileList;
	}
	
	public static List getModelFilesInDir(File dir) {
		List modelFileList = new ArrayList();

		File[] fileArray = dir.listFiles();
		for (int i = 0; i < fileArray.length; i++) {
			File file = fileArray[i];
			String fileExtension = getFileExtension(file);
			if (fileExtension !=null&&fileExtension.equals("model")) {
				modelFileList.add(file);
			}
		}
		return modelFileList;
	}
	
	public static List getNeedModelFilesInDir(File dir) {
		List modelFileList = new ArrayList();

		File[] fileArray = dir.listFiles();
		for (int i = 0; i < fileArray.length; i++) {
			File file = fileArray[i];
			String fileExtension = getFileExtension(file);
			// Keeps model files whose names contain JSystem, JModule or JSubSystem.
			if (fileExtension !=null&&fileExtension.equals("model")
					&&(file.getName().indexOf("JSystem")!=-1
					  ||file.getName().indexOf("JModule")!=-1
					  ||file.getName().indexOf("JSubSystem")!=-1 )) {
				modelFileList.add(file);
			}
		}
		return modelFileList;
	}

	
	/**
	 * 取所在的JSystem设置的显示区域的列数,找不到JSystem时返回Null
	 *
	 * @param jcontentArea
	 * @return 
	 */
	public static Integer findNumcolumns(JContentArea jcontentArea) {
		JSystem system = FileUtil.findSystem(jcontentArea);
		if (system!=null){
			// The column count comes from the owning JSystem.
			return system.getColumnnum();
		}
		return null;
	}
	
	
	/**
	 * 查找SubSystem所属的System,如果找不到,返回Null
	 *
	 * @param subsystem
	 * @return 
	 */
	public static JSystem findSystemBySubSystem(JSubSystem subsystem) {
		// The subsystem must belong to a resource inside a resource set, or this chain throws
		// NullPointerException.
		Iterator iterator = subsystem.eResource().getResourceSet().getAllContents();
		while(iterator.hasNext()){
			Notifier type = (Notifier)iterator.next();
			if(type instanceof EObject){
				EObject eobject = (EObject)type;
				// Only objects whose EClass is exactly the JSystem class are checked.
				if (eobject.eClass().equals(ModelPackage.Literals.JSYSTEM)){
					JSystem system = (JSystem) type;
					EList subsystems = system.getRefSubSystems();
					for(int i = 0;i<subsystems.size();i++){
						JSubSystem jsubsystem = (JSubSystem) subsystems.get(i);
						// Subsystems match by id, and the first system in iteration order that
						// references the id is returned.
						if (jsubsystem.getId().equals(subsystem.getId())){
							return system;
						}
					}
				}
			}
			
			
		}
		return null;
	}
	/**
	 * 查找对象所属的JSystem对象(同FindNameUtil.findSystem),如果找不到,返回Null
	 *
	 * @param object
	 * @return 
	 */
	public static JSystem findSystem(EObject object) {
		return FindNameUtil.findSystem(object);
	}
	
	/**
	 * 获取控件文件通过ID
	 * 
	 * @param id
	 *            控件的ID
	 * @param modelFileDir
	 *            控件目录文件
	 */
	public static File findUiComponentFileByID(final String id,
			File modelFileDir) {
		// Accepts any name that contains the id, not only exact matches.
		File[] fileArray = modelFileDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.indexOf(id) != -1) {
					return true;
				}
				return false;
			}

		});
		// listFiles returns files in no guaranteed order, so with several matches the one chosen
		// may vary.
		if (fileArray.length > 0) {
			return fileArray[0];
		}
		return null;
	}
}
