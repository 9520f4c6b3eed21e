/*
 * Resolves the fully qualified class names that generated UI code refers to: enum factories,
 * validators, UI processors at viewer, component, subsystem and system level, and generated viewer
 * processors. It also builds a message prefix from the owning system chain. Each referenced name
 * is the element's fullpath when that has text, otherwise the class name EMFObjectHelper derives
 * from the resource. Owners are found either by walking containers upward or by scanning the whole
 * resource set and matching ids.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.devplatform.emf.generate.utils.EMFObjectHelper;
import com.talrelin.devplatform.model.Column;
import com.talrelin.devplatform.model.Combo;
import com.talrelin.devplatform.model.Direction;
import com.talrelin.devplatform.model.JControl;
import com.talrelin.devplatform.model.JModule;
import com.talrelin.devplatform.model.JSubSystem;
import com.talrelin.devplatform.model.JSystem;
import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Text;
import com.talrelin.devplatform.model.UiProcessor;
import com.talrelin.devplatform.model.Validator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

/**
 * 查找枚举Factory名称，查找校验器校验器list
 * 
 */
public class FindNameUtil {
	/**
	 * 查找枚举Factory名称
	 */
	public static String findEnumFactoryClassName(EObject eobject){
		// Each branch tests the exact EClass. Text reads getRefenum, while Combo and Column read
		// getEnum. Any other class, or a control with no enum, falls through to null.
		if(eobject.eClass().equals(ModelPackage.Literals.COMBO)){
			Combo iComboGmt = (Combo)eobject;
			if(iComboGmt.getEnum()!=null){
				String enumClassName = "";
				// hasText needs at least one non-whitespace character, so a blank fullpath also
				// falls back to the helper-derived name.
				if(StringUtils.hasText(iComboGmt.getEnum().getFullpath())){
					enumClassName = iComboGmt.getEnum().getFullpath();
				}else{
					 enumClassName = EMFObjectHelper.getResourceClassName(iComboGmt.getEnum());
				}
				return enumClassName;
			}
		}else if(eobject.eClass().equals(ModelPackage.Literals.TEXT)){
			Text iTextGmt = (Text)eobject;
			if(iTextGmt.getRefenum()!=null){
				String enumClassName = "";
				if(StringUtils.hasText(iTextGmt.getRefenum().getFullpath())){
					enumClassName = iTextGmt.getRefenum().getFullpath();
				}else{
					enumClassName = EMFObjectHelper.getResourceClassName(iTextGmt.getRefenum());
				}
				return enumClassName;
			}
		}else if(eobject.eClass().equals(ModelPackage.Literals.COLUMN)){
			Column column = (Column)eobject;
			if(column.getEnum()!=null){
				String enumClassName = "";
				if(StringUtils.hasText(column.getEnum().getFullpath())){
					enumClassName = column.getEnum().getFullpath();
				}else{
					 enumClassName = EMFObjectHelper.getResourceClassName(column.getEnum());
				}
				return enumClassName;
			}
		}
		 
		return null;
	}

	/**
	 * 查找校验器校验器list
	 */
	public static List findValidatorClassName(EObject eobject){
		List validateNames = new ArrayList();
		// The cast throws ClassCastException for anything that is not a JControl. Every other path
		// returns a list, empty when there are no validators.
		JControl jw = (JControl)eobject;
		if(jw.getWidgetvalidators()!=null){
			for(int i=0;i<jw.getWidgetvalidators().size();i++){
				Validator validator = (Validator)jw.getWidgetvalidators().get(i);
				// Null entries are skipped, so the result can be shorter than the validator list;
				// order is kept.
				if(validator!=null){
					String validatename = "";
					if(StringUtils.hasText(validator.getFullpath())){
						validatename = validator.getFullpath();
					}else{
						validatename = EMFObjectHelper.getResourceClassName(validator);
					}
					validateNames.add(validatename);
				}
			}
			return validateNames;
		}
		return validateNames;
	}

	/**
	 * 查找视图processor list
	 */	
	public static List findRefProcessorClassName(EObject eobj){
		List refProcessorNames = new ArrayList();
		// Names come out in the order the viewer references its processors, one per entry.
		JViewer jviewer = (JViewer)eobj;
		if(jviewer.getRefuiprocessors()!=null){
			for(int i=0;i<jviewer.getRefuiprocessors().size();i++){
				UiProcessor processor = (UiProcessor)jviewer.getRefuiprocessors().get(i);
				if(StringUtils.hasText(processor.getFullpath())){
					String procesorName = processor.getFullpath();
					refProcessorNames.add(procesorName);
				}else{
					String procesorName = EMFObjectHelper.getResourceClassName(processor);
					refProcessorNames.add(procesorName);
				}
			}
			return refProcessorNames;
		}
		return refProcessorNames;
	}
	/**
	 * 查找系统processor list
	 */	
	public static List findSystemRefProcessorClassName(EObject eobj){
		List refProcessorNames = new ArrayList();
		// Uses the system given by findSystem, and returns an empty
		// list when there is none.
		JSystem jsystem = findSystem(eobj);
		if(jsystem==null) return refProcessorNames;
		// findSystem here is the EObject overload below. When the component's module chain
		// resolves to no system, the processors come from the first system in the resource set.
		if(jsystem.getRefuiprocessors()!=null){
			for(int i=0;i<jsystem.getRefuiprocessors().size();i++){
				UiProcessor processor = (UiProcessor)jsystem.getRefuiprocessors().get(i);
				if(StringUtils.hasText(processor.getFullpath())){
					String procesorName = processor.getFullpath();
					refProcessorNames.add(procesorName);
				}else{
					String procesorName = EMFObjectHelper.getResourceClassName(processor);
					refProcessorNames.add(procesorName);
				}
			}
			return refProcessorNames;
		}
		return refProcessorNames;
	}
	
	
	/**
	 * 查找UIComponent  Processor list
	 */
	public static List  findUIComponentRefProcessorClassName(JViewer jviewer){
		List refProcessorNames = new ArrayList();
		// findUIcomponent climbs exactly three containers from the viewer. A viewer at another
		// depth makes the cast, or a call on null, fail.
		JUIComponent uicomponent = findUIcomponent(jviewer);
		if(uicomponent.getRefuiprocessors()!=null){
			for(int i=0;i<uicomponent.getRefuiprocessors().size();i++){
				UiProcessor processor = (UiProcessor)uicomponent.getRefuiprocessors().get(i);
				if(StringUtils.hasText(processor.getFullpath())){
					String procesorName = processor.getFullpath();
					refProcessorNames.add(procesorName);
				}else{
					String procesorName = EMFObjectHelper.getResourceClassName(processor);
					refProcessorNames.add(procesorName);
				}
			}
			return refProcessorNames;
		}
		return refProcessorNames;
	}
	public static List findJSubSystemRefProcessorClassName(JViewer jviewer){
		List refProcessorNames = new ArrayList();
		// The subsystem is the first one in the resource set whose modules include the component's
		// module by id; none gives an empty list.
		JSubSystem subsystem = findJSubSystem(jviewer);
		if(subsystem==null) return refProcessorNames;
		if(subsystem.getRefuiprocessors()!=null){
			for(int i=0;i<subsystem.getRefuiprocessors().size();i++){
				UiProcessor processor = (UiProcessor)subsystem.getRefuiprocessors().get(i);
				if(StringUtils.hasText(processor.getFullpath())){
					String procesorName = processor.getFullpath();
					refProcessorNames.add(procesorName);
				}else{
					String procesorName = EMFObjectHelper.getResourceClassName(processor);
					refProcessorNames.add(procesorName);
				}
			}
			return refProcessorNames;
		}
		return refProcessorNames;
		
	}
	/**
	 * 查找Viewer的processor
	 */
	public static String findViewerProcessorClassName(EObject eobj){
		// Example: system "Tax" and name "audit" give "com.talrelin.tax.processors.AuditProcessor". A
		// blank name gives null, and a resource set with no system throws NullPointerException.
		if(StringUtils.hasText(((JViewer)eobj).getGenarateprocessorname())){
			JSystem jsystem = findSystem(eobj);
			// convertName upper-cases only the first letter, so the rest of the name keeps its
			// case.
			String viewerProcessorclassName = new StringBuilder("com.talrelin.").append(jsystem.getEname().toLowerCase()).append(".processors.").append(convertName(((JViewer)eobj).getGenarateprocessorname())).append("Processor").toString();
			return viewerProcessorclassName;
		}else{
			return null;
		}

	}
	public static String findViewerMetadataProcessorClassName(EObject eobj){
		// Same scheme as findViewerProcessorClassName, but fed by the metadata processor name:
		// system "Tax" and name "meta" give "com.talrelin.tax.processors.MetaProcessor".
		if(StringUtils.hasText(((JViewer)eobj).getGmetadataprocessorname())){
			JSystem jsystem = findSystem(eobj);
			String viewerProcessorclassName = new StringBuilder("com.talrelin.").append(jsystem.getEname().toLowerCase()).append(".processors.").append(convertName(((JViewer)eobj).getGmetadataprocessorname())).append("Processor").toString();
			return viewerProcessorclassName;
		}else{
			return null;
		}
	}
	/**
	 * 组装消息变量前缀名称   系统名_子系统名_模块名_组件名_方向名，均为小写
	 */
	public static String findMessagePrixName(Direction eobject){
		if(eobject!=null){
			String directionName = eobject.getEname().toLowerCase();
			// The component is taken as the direction's container's container; any other nesting
			// throws ClassCastException.
			JUIComponent juicomponent = (JUIComponent)eobject.eContainer().eContainer();
			
			String juiname = juicomponent.getEname().toLowerCase();
			JModule jmodel = juicomponent.getRefModule();
			String jmoduleName = jmodel.getEname().toLowerCase();
			JSubSystem jsubsystem = FindNameUtil.findSubsystem(jmodel);
			String jsubsystemName = null;
			if(jsubsystem!=null){
			 jsubsystemName = jsubsystem.getEname().toLowerCase();
			}
			// findSystemBySubSystem accepts null, so a missing subsystem yields no system rather
			// than an exception.
			JSystem jsystem = FindNameUtil.findSystemBySubSystem(jsubsystem);
			String jsysremName = null;
			if(jsystem!=null){
				jsysremName = jsystem.getEname().toLowerCase();
			}
			// Example: system "Tax", subsystem "Core", module "Bill", component "Invoice" and
			// direction "In" give "tax_core_bill_invoice_in". A module in no subsystem gives
			// "null_null_bill_invoice_in", since both missing names are appended as the text
			// "null".
			return new StringBuilder(String.valueOf(jsysremName)).append("_").append(jsubsystemName).append("_").append(jmoduleName).append("_").append(juiname).append("_").append(directionName).toString();
			
		}else{
			return null;
		}
	}
	
	
	
	/**
	 * Returns the system that owns the module of the object's UI component when it can be found,
	 * otherwise the first JSystem in traversal order. Returns null when there is none.
	 */
	public static JSystem findSystem(EObject object){
		// Walks up the containment chain starting with the object itself. It uses instanceof, so
		// subclasses of JSystem match here, unlike the exact EClass checks in the scans.
		for(EObject container = object; container != null; container = container.eContainer()){
			if(container instanceof JSystem){
				return (JSystem)container;
			}
			if(container instanceof JUIComponent && ((JUIComponent)container).getRefModule()!=null){
				JSystem owner = findSystemBySubSystem(findSubsystem(((JUIComponent)container).getRefModule()));
				if(owner!=null) return owner;
				// Climbing stops at the first component that has a module, even when its system is
				// not found. Containers above it are never checked before the fallback scan.
				break;
			}
		}
		// The fallback needs the object to sit in a resource inside a resource set. It returns the
		// first JSystem met in traversal order, whatever that system owns.
		TreeIterator<Notifier> temp=object.eResource().getResourceSet().getAllContents();
		while (temp.hasNext()) {
			Notifier type =  temp.next();
			if(type instanceof EObject){
				EObject eobject = (EObject)type;
				if(eobject.eClass().equals(ModelPackage.Literals.JSYSTEM)){
					JSystem jsystem = (JSystem)type;
					return jsystem;
				}
			}
		}
		return null;
	}
	

	public static JUIComponent findUIcomponent(JViewer jviewer){
		// Assumes the viewer is nested exactly three containment levels below its component.
		JUIComponent juicomponent = (JUIComponent)jviewer.eContainer().eContainer().eContainer();
		return juicomponent;
	}
	
	public static JSubSystem findJSubSystem(JViewer jviewer){
		JUIComponent juicomponent = (JUIComponent)jviewer.eContainer().eContainer().eContainer();
		JModule module = juicomponent.getRefModule();
		// Uses FindModelNameUtil's lookup, which matches modules by id in the same way as this
		// class's findSubsystem.
		return FindModelNameUtil.findSubsystem(module);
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
						// Matches by module id. The first subsystem in traversal order that lists
						// the module wins, and none gives null.
						if(module.getId().equals(jmodeule.getId())){
							return jsubsystem;
						}
					}
				}
			}
		}
		return null;
	}
	 
	/**
	 * 把名称的首字母转化成大写
	 */
	public static String convertName(String className){
			// "audit" gives "Audit". An empty name throws StringIndexOutOfBoundsException, and
			// null throws NullPointerException.
			className = className.substring(0,1).toUpperCase()+className.substring(1);
			return className;	
	}
	
	
	public static JSystem findSystemBySubSystem(JSubSystem jsubsystem){
		// Returning null for null lets callers chain this straight after findSubsystem without a
		// check.
		if(jsubsystem==null) return null;
		TreeIterator<Notifier> temp=jsubsystem.eResource().getResourceSet().getAllContents();
		while (temp.hasNext()) {
			Notifier type = temp.next();
			if(type instanceof EObject){
				EObject eobject = (EObject)type;
				if(eobject.eClass().equals(ModelPackage.Literals.JSYSTEM)){
					JSystem jsystem = (JSystem)type;
					EList ress = jsystem.getRefSubSystems();
					for(int i=0;i<ress.size();i++){
						JSubSystem temp1 = (JSubSystem)ress.get(i);
						// Subsystems match by id; the first system in traversal order that lists
						// the subsystem wins.
						if(temp1.getId().equals(jsubsystem.getId())){
							return jsystem;
						}
					}
				}
			}
		}
		return null;
	}
	
}
