/*
 * Produces a CheckboxMetaData from a model element. Factory defaults are always applied, but the
 * model is read only when the element's EClass is exactly CHECKBOX. For a checkbox, missing label
 * and component style objects are created on the model. Global defaults for the EClass are copied
 * in, general properties are copied across, and then styles are injected in order: the global
 * checkbox, the referenced widget, and last the checkbox itself. Zoom and font post-processing
 * finish the result. Any other element gets metadata holding only defaults.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Checkbox;
import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.CheckboxMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.CopyPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class CheckboxAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		CheckboxMetaData cm = new CheckboxMetaData();
		cm.eobject = eobject;
		MetaDataFactory.injectMetaDataDefaultValue(cm);
		// This is an exact EClass match, so an instance of a subclass of CHECKBOX skips all model
		// reading.
		if(eobject.eClass().equals(ModelPackage.Literals.CHECKBOX)){
              Checkbox checkbox = (Checkbox)eobject;
              // Creating missing style objects here lets the inject calls on the checkbox's own
              // styles below always receive non-null style objects. This changes the input model.
              if(checkbox.getLabelStyle() == null)
            	  checkbox.setLabelStyle(ModelFactory.eINSTANCE.createLabelStyle());
              if(checkbox.getComponentStyle() == null)
            	  checkbox.setComponentStyle(ModelFactory.eINSTANCE.createComponentStyle());
              
              Checkbox globalCheckboxBean = (Checkbox)GenerationModelDataSource.getGlobalEObject(checkbox.eClass());
              if(globalCheckboxBean != null){
            	  CopyDefaultValueUtil.copyDefaultValue(checkbox,globalCheckboxBean);
            	 	InjectLableAndComponentStyle.inject(globalCheckboxBean.getLabelStyle(),cm);
            	 	InjectLableAndComponentStyle.inject(globalCheckboxBean.getComponentStyle(),cm);
            	 	InjectLableAndComponentStyle.injectFondStyleForLabel(globalCheckboxBean.getLabelStyle(),cm);
            		InjectLableAndComponentStyle.injectFondStyleForComponent(globalCheckboxBean.getComponentStyle(),cm);
            	
              }
              
           
              // A new empty map is passed to the property copy on every call.
              Map  refValueMap = new HashMap();
              // Copies the checkbox's general properties onto cm before the style layers are
              // applied.
              CopyPropertyUtil.copyEObjectToMetaData(checkbox,cm,refValueMap);
              //将widgetRefValue中的属性赋值为引入控件
              if(checkbox.getWidgetref() != null ){
            	  // The reference is cast to Checkbox without a check. Unlike the checkbox itself,
            	  // its style objects are not created when they are missing.
            	  Checkbox refCheckbox = (Checkbox)checkbox.getWidgetref();
            	  InjectLableAndComponentStyle.inject(refCheckbox.getLabelStyle(),cm);
            	  InjectLableAndComponentStyle.inject(refCheckbox.getComponentStyle(),cm);
            	  InjectLableAndComponentStyle.injectFondStyleForLabel(refCheckbox.getLabelStyle(),cm);  
            	  InjectLableAndComponentStyle.injectFondStyleForComponent(refCheckbox.getComponentStyle(),cm);
            	
              }
              //将checkbox中的值赋给metadata
              InjectLableAndComponentStyle.inject(checkbox.getLabelStyle(),cm);
              InjectLableAndComponentStyle.inject(checkbox.getComponentStyle(),cm);
              InjectLableAndComponentStyle.injectFondStyleForLabel(checkbox.getLabelStyle(),cm);  
      		  InjectLableAndComponentStyle.injectFondStyleForComponent(checkbox.getComponentStyle(),cm);
      		  
      		  
      		  
      		  
      		  cm.name = checkbox.getName();
			  // Zoom and font post-processing run after all fields and styles are set.
			  ControlZoomedGenerator.generate(cm);
			  FontAndControlProcessorRegister.injectMetaDataDefaultValue(cm);
      		

		}
		// This returns defaults-only metadata when the element is not a checkbox.
		return cm;
	}

}
