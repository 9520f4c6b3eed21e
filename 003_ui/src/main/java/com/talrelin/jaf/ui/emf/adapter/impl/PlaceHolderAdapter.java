/*
 * Converts a PlaceHolder model object into PlaceHolderMetaData. Defaults are injected first. For
 * objects whose EClass is exactly PLACE_HOLDER, the global defaults and the referenced widget are
 * merged into the model, and the id, caption and width hint are copied. Only zoom generation
 * follows: there is no font/control processor step and no name assignment.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.PlaceHolder;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.metadata.PlaceHolderMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;

public class PlaceHolderAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	public Object adapter(EObject eObject) {
		PlaceHolderMetaData placeHolderMettdata = new PlaceHolderMetaData();
		placeHolderMettdata.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(placeHolderMettdata);
		
		// Other objects skip this block and return defaults passed through zoom generation.
		if (eObject.eClass().equals(ModelPackage.Literals.PLACE_HOLDER)) {
			PlaceHolder placeHolder = (PlaceHolder) eObject;
			PlaceHolder globalboj = (PlaceHolder) GenerationModelDataSource
					.getGlobalEObject(placeHolder.eClass());
			if (globalboj != null){
				CopyDefaultValueUtil.copyDefaultValue(placeHolder, globalboj);							
			}
			//调用统一的方法覆盖开发者设置的属性值
			CopyDefaultValueUtil.copyDefaultValue(placeHolder, placeHolder.getWidgetref());
			placeHolderMettdata.id = placeHolder.getId();
			placeHolderMettdata.caption = placeHolder.getCaption();
			// A null width hint keeps the default injected by MetaDataFactory.
			if(placeHolder.getWidthhint() != null){
			    placeHolderMettdata.widthhint = placeHolder.getWidthhint();
			}
		}
		ControlZoomedGenerator.generate(placeHolderMettdata);
		return placeHolderMettdata;
	}
}
