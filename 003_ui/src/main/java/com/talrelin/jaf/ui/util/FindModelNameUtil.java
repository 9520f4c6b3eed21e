/*
 * Derives generated class and package names for a UI component from the EMF model. The bean class
 * name comes from the component's referenced package and its own name. The models package comes
 * from climbing module, then subsystem, then system. That climb follows no parent links:
 * findSubsystem and findSystem scan every object in the module's resource set and match children
 * by id. The name helper upper-cases only the first letter.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.devplatform.emf.generate.utils.EMFObjectHelper;
import com.talrelin.devplatform.model.JModule;
import com.talrelin.devplatform.model.JSubSystem;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.ModelPackage;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class FindModelNameUtil {

	/**
	 * 根据UIComponent计算对应的Bean类名（包名.组件名Bean），非UIComponent返回null
	 */
	public static String findModelClassName(EObject eobject){
		// Compares the exact EClass, so a subclass of JUIComponent is not matched and also gets
		// null.
		if(eobject.eClass().equals(ModelPackage.Literals.JUI_COMPONENT)){
			JUIComponent ui = (JUIComponent)eobject;
			String pakage = EMFObjectHelper.findRefPackage(ui, "UIComponent.package","client");
			String eName = "";
			try{
				// If getEname throws an Error, the trace is printed and eName stays empty, and
				// that empty name then reaches convertModelName. Example: package "a.b" and name
				// "user" give "a.b.UserBean".
				eName = ui.getEname();
			}catch(Error e){
				e.printStackTrace();
			}
			return pakage+"."+convertModelName(eName) +"Bean" ;
		}
		return null;
		
	}
	/**
	 * 组装模型包名：系统名.子系统名.模块名.models（小写）
	 */
	public static String findModelPakageName(JUIComponent juicomponent){
		JModule jmodel = juicomponent.getRefModule();
		String modulename = jmodel.getEname();
		JSubSystem jsubsystem = findSubsystem(jmodel);
		String subsystemname = jsubsystem.getEname();
		JSystem jsystem = findSystem(jsubsystem);
		String systemename = jsystem.getEname();
		// Example: system "Tax", subsystem "Core" and module "Bill" give "tax.core.bill.models". A
		// module or subsystem with no owner makes the next getEname throw NullPointerException.
		String pakageName =  new StringBuilder(systemename.toLowerCase()).append(".").append(subsystemname.toLowerCase()).append(".").append(modulename.toLowerCase()).append("."+"models").toString();
		return pakageName;
	}
	public static JSubSystem findSubsystem(JModule jmodeule){
		TreeIterator<Notifier> temp=jmodeule.eResource().getResourceSet().getAllContents();
		while (temp.hasNext()) {
			Notifier type =  temp.next();
			if(type instanceof EObject){
				EObject eobject = (EObject)type;
				if(eobject.eClass().equals(ModelPackage.Literals.JSUB_SYSTEM)){
					JSubSystem jsubsystem = (JSubSystem)type;
					EList<JModule> modules = jsubsystem.getRefModules();
					for(JModule module : modules){
						// Modules are matched by id with equals, not by identity. The first
						// subsystem in traversal order that lists the module wins, and none gives
						// null.
						if(module.getId().equals(jmodeule.getId())){
							return jsubsystem;
						}
					}
				}
			}
		}
		return null;
	}
	public static JSystem findSystem(JSubSystem jsubsystem){
		TreeIterator<Notifier> temp=jsubsystem.eResource().getResourceSet().getAllContents();
		while (temp.hasNext()) {
			Notifier type =  temp.next();
			if(type instanceof EObject){
				EObject eobject = (EObject)type;
				if(eobject.eClass().equals(ModelPackage.Literals.JSYSTEM)){
					JSystem jsystem = (JSystem)type;
					EList ress = jsystem.getRefSubSystems();
					for(int i=0;i<ress.size();i++){
						JSubSystem temp1 = (JSubSystem)ress.get(i);
						// Subsystems are matched by id in the same way; the first system met that
						// lists it is returned.
						if(temp1.getId().equals(jsubsystem.getId())){
							return jsystem;
						}
					}
				}
			}
		}
		return null;
	}
	
	public static String convertModelName(String modelName){
		// Upper-cases only the first character, so "order" gives "Order". An empty string throws
		// StringIndexOutOfBoundsException.
		String modelnames = modelName.substring(0,1).toUpperCase()+modelName.substring(1);
		return modelnames;
	}

}
