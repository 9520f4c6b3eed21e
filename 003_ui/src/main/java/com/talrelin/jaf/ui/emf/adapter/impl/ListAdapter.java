/*
 * Converts a List widget model object into ListMetaData. After defaults are injected, a LIST
 * object is made sure to have both style objects. It is then merged with the global default List
 * and with its referenced widget, and its attributes are copied into the metadata. Styles are
 * injected in three passes: global, referenced widget, then the object's own. Each pass applies
 * label style, component style, label font and component font. Zoom generation and the
 * font/control processor step run for any input.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.List;
import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.ListMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class ListAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	public Object adapter(EObject eObject) {
		ListMetaData listMetaData = new ListMetaData();
		listMetaData.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(listMetaData);
		

		if (eObject.eClass().equals(ModelPackage.Literals.LIST)) {
			// List here is the model type from the devplatform package, not java.util.List.
			List listobj = (List) eObject;
			// Creating empty styles changes the model object itself. It ensures the own-style
			// injection below never receives null styles.
			if (listobj.getLabelStyle() == null) {
				listobj.setLabelStyle(ModelFactory.eINSTANCE
						.createLabelStyle());
			}
			if (listobj.getComponentStyle() == null) {
				listobj.setComponentStyle(ModelFactory.eINSTANCE
						.createComponentStyle());
			}	
			
			List globalboj = (List)GenerationModelDataSource
				.getGlobalEObject(listobj.eClass());		
			// Global styles are injected before the referenced and own styles, so the later passes
			// are applied after these.
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(listobj, globalboj);			
				InjectLableAndComponentStyle.inject(globalboj.getLabelStyle(),
						listMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), listMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj.getLabelStyle(),listMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(globalboj.getComponentStyle(),listMetaData );			
			}				
			
			//调用统一的方法覆盖开发者设置的属性值
			CopyDefaultValueUtil.copyDefaultValue(listobj, listobj.getWidgetref());
			
			
			if(listobj.getRequired() != null){
				listMetaData.required = listobj.getRequired();
			}
			// Validator names are looked up only for a non-empty validator list; otherwise
			// validatorclassnames keeps its injected default.
			if(listobj.getWidgetvalidators() != null && listobj.getWidgetvalidators().size() != 0){
				listMetaData.validatorclassnames = FindNameUtil.findValidatorClassName(listobj);
			}
			listMetaData.id = listobj.getId();
			
			listMetaData.binding = listobj.getBinding();
						
			listMetaData.caption = listobj.getCaption();
			
			// backtomodelvalue and modelsource are copied without a null check, so a null in the
			// model becomes null in the metadata.
			listMetaData.backtomodelvalue = listobj.getBacktomodelvalue();
						
			if(listobj.getEditable() != null){
				listMetaData.editable = listobj.getEditable();
			}
			if(listobj.getEnable() != null){
				listMetaData.enable = listobj.getEnable();
			}
			if(listobj.getVisible() != null){
				listMetaData.visible = listobj.getVisible();
			}
			
			listMetaData.modelsource = listobj.getModelsource();
			if(listobj.getOrdernum() != null){
				listMetaData.ordernum = listobj.getOrdernum();
			}
			if(listobj.getReadonly() != null){
				listMetaData.readonly = listobj.getReadonly();
			}				
			if(listobj.getWidgetref() != null){
				// The referenced widget is cast to List; a reference to another widget type throws
				// ClassCastException.
				List refList = (List) listobj.getWidgetref();
				InjectLableAndComponentStyle.inject(refList.getLabelStyle(),listMetaData );
				InjectLableAndComponentStyle.inject(refList.getComponentStyle(), listMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(refList.getLabelStyle(),listMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(refList.getComponentStyle(),listMetaData );
			}
			// The object's own styles are injected last, after the global and referenced-widget
			// passes.
			InjectLableAndComponentStyle.inject(listobj.getLabelStyle(),listMetaData );
			InjectLableAndComponentStyle.inject(listobj.getComponentStyle(), listMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(listobj.getLabelStyle(),listMetaData);
			InjectLableAndComponentStyle.injectFondStyleForComponent(listobj.getComponentStyle(),listMetaData );
			
			listMetaData.name = listobj.getName();			
		}
		// Runs for every input, including objects that are not LIST and only carry defaults.
		ControlZoomedGenerator.generate(listMetaData);		
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(listMetaData);
		return listMetaData;
	}

}
