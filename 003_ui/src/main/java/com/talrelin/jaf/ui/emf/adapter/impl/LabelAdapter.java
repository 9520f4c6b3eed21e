/*
 * Converts a Label model object into LabelMetaData. Defaults are injected first. Then, for objects
 * whose EClass is exactly LABEL, model defaults are merged in and the attributes that are set are
 * copied over the defaults. Zoom generation and the font/control processor step run for every
 * input, so a non-label object still returns a defaulted LabelMetaData.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Label;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.LabelMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;

public class LabelAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	public Object adapter(EObject eObject) {
		LabelMetaData labelMetaData = new LabelMetaData();
		labelMetaData.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(labelMetaData);
		

		if (eObject.eClass().equals(ModelPackage.Literals.LABEL)) {
			Label label = (Label) eObject;				
			Label globalboj = (Label)GenerationModelDataSource
				.getGlobalEObject(label.eClass());		
			if (globalboj != null) {
				// The global Label defaults are merged first and the referenced widget second.
				// Both act on the model object before any attribute is read.
				CopyDefaultValueUtil.copyDefaultValue(label, globalboj);
			}	
			//调用统一的方法覆盖开发者设置的属性值
			CopyDefaultValueUtil.copyDefaultValue(label, label.getWidgetref());
			
			labelMetaData.id = label.getId();
			labelMetaData.caption = label.getCaption();
			labelMetaData.binding = label.getBinding();
			// Each null check keeps the value injected by MetaDataFactory; for example, a null
			// width leaves the default width in place.
			if(label.getEnable() != null){
			    labelMetaData.enable = (label.getEnable());
			}
			if(label.getVisible() != null){
				labelMetaData.visible = label.getVisible();
			}
			
			if(label.getHeight() != null){
				labelMetaData.height = label.getHeight();
			}
			if(label.getWidth() != null){
			    labelMetaData.width = label.getWidth();
			}
			if(label.getVerticalspan() != null){
				labelMetaData.verticalspan = label.getVerticalspan();
			}
			if(label.getHorizontalspan() != null){
			    labelMetaData.horizontalspan = label.getHorizontalspan();
			}
			
			//注入并设置样式信息的方法
			if(label.getFontstyle() != null){
				InjectLableAndComponentStyle.injectFondStyleForComponent(label.getFontstyle(),labelMetaData);
			}
			
			labelMetaData.name = label.getName();			
		}
		// Runs after every attribute is set, for labels and non-labels alike.
		ControlZoomedGenerator.generate(labelMetaData);		
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(labelMetaData);
		return labelMetaData;
	}

}
