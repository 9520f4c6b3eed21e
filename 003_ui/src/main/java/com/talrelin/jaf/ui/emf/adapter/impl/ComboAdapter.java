/*
 * Builds ComboMetaData from a Combo model element, which the code casts without a check. After
 * defaults, it creates any missing style objects, then copies defaults from the global combo for
 * this EClass and from the referenced widget into the model. If the combo has an enum, it
 * instantiates an enum factory, then copies scalar properties with null guards. Styles are
 * injected from the global combo, the referenced combo, then the combo itself, and zoom and font
 * processing run last. The input model is changed along the way.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Combo;
import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class ComboAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {

		ComboMetaData cmd = new ComboMetaData();
		cmd.eobject = eobject;
		MetaDataFactory.injectMetaDataDefaultValue(cmd);
		// A non-Combo element makes this cast throw ClassCastException.
		Combo bcombo = (Combo)eobject;
		 // The combo's own label and component styles are guaranteed non-null before they are
		 // injected at the end.
		 if(bcombo.getLabelStyle() == null)
       	  bcombo.setLabelStyle(ModelFactory.eINSTANCE.createLabelStyle());
         if(bcombo.getComponentStyle() == null)
       	  bcombo.setComponentStyle(ModelFactory.eINSTANCE.createComponentStyle());
         //将全局变量定义赋值到粒度最小的对象中
         Combo globalCombo = (Combo)GenerationModelDataSource.getGlobalEObject(bcombo.eClass());
         if(globalCombo != null){
        	 // Global defaults go into the model before the widget-reference copy below, so both
        	 // reach the model before any field is read.
        	 CopyDefaultValueUtil.copyDefaultValue(bcombo,globalCombo);
        	 InjectLableAndComponentStyle.inject(globalCombo.getLabelStyle(),cmd);
        	 InjectLableAndComponentStyle.inject(globalCombo.getComponentStyle(),cmd);
        	 InjectLableAndComponentStyle.injectFondStyleForLabel(globalCombo.getLabelStyle(),cmd);
     		InjectLableAndComponentStyle.injectFondStyleForComponent(globalCombo.getComponentStyle(),cmd);
         }
 		//将widgetRef中的值赋值为引用控件的值
         CopyDefaultValueUtil.copyDefaultValue(bcombo,bcombo.getWidgetref());
         

		// 赋值的时候处理enum的问题
		if (bcombo.getEnum() != null) {
			// Only the factory instance is created here, and no enum list is fetched. When loading
			// fails, the stack trace is printed, enumFactory keeps its default, and adaptation
			// continues.
			String className = FindNameUtil.findEnumFactoryClassName(bcombo);
			Class clazz = null;
			try {
				clazz = Class.forName(className);
				cmd.enumFactory = clazz.newInstance();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cmd.id = bcombo.getId();
		cmd.binding = bcombo.getBinding();
		cmd.caption = bcombo.getCaption();
		
		// Plain assignments such as backtomodelvalue and enumParam overwrite the defaults even
		// when the model value is null.
		cmd.backtomodelvalue = bcombo.getBacktomodelvalue();
		cmd.enumParam = bcombo.getEnumparam();
		cmd.name = bcombo.getName();

		// Wrapper fields are copied only when non-null, so an unset model value keeps the injected
		// default.
		if (bcombo.getRequired() != null) {
			cmd.required = bcombo.getRequired();
		}
		if (bcombo.getEnable() != null) {

			cmd.enable = bcombo.getEnable();
		}

		if (bcombo.getVisible() != null) {
			cmd.visible = bcombo.getVisible();
		}

		// display, modelsource and underly are assigned without a null check, so a null in the
		// model replaces any default.
		cmd.display = bcombo.getDisplay();
		cmd.modelsource = bcombo.getModelsource();

		if (bcombo.getOrdernum() != null) {
			cmd.ordernum = bcombo.getOrdernum();
		}
		
		if(bcombo.getReadonly() != null){
			cmd.readonly = bcombo.getReadonly();
		}
		if(bcombo.getSize() != null)
			cmd.size = bcombo.getSize();

		cmd.underly = bcombo.getUnderly();
		if(bcombo.getVisibleitemcount() != null)
			cmd.visibleitemcount = bcombo.getVisibleitemcount();
		// The referenced combo's styles are injected after the global ones and before the combo's
		// own. Unlike the combo itself, its style objects are not created when missing.
		if(bcombo.getWidgetref() != null){
			Combo refCombo = (Combo)bcombo.getWidgetref();
			InjectLableAndComponentStyle.inject(refCombo.getLabelStyle(),cmd);
      	 	InjectLableAndComponentStyle.inject(refCombo.getComponentStyle(),cmd);
      	 	InjectLableAndComponentStyle.injectFondStyleForLabel(refCombo.getLabelStyle(),cmd);
   			InjectLableAndComponentStyle.injectFondStyleForComponent(refCombo.getComponentStyle(),cmd);
		}
		//为cmd注入标签和组件样式
		InjectLableAndComponentStyle.inject(bcombo.getLabelStyle(),cmd);
  	 	InjectLableAndComponentStyle.inject(bcombo.getComponentStyle(),cmd);
  	 	InjectLableAndComponentStyle.injectFondStyleForLabel(bcombo.getLabelStyle(),cmd);
		InjectLableAndComponentStyle.injectFondStyleForComponent(bcombo.getComponentStyle(),cmd);
		// Post-processing comes last so it works on the fully populated metadata.
		ControlZoomedGenerator.generate(cmd);
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(cmd);
		return cmd;

	}

}
