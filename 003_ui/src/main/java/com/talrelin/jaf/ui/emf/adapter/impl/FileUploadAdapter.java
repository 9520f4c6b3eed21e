/*
 * Builds UploadMetaData from a FileUploader model element, which the code casts without a check.
 * It first creates any missing label and component style objects on the model. It then applies
 * defaults, copies the global uploader's and the referenced widget's defaults into the model, and
 * copies properties that are set. Styles are injected from the global uploader, the referenced
 * uploader, then the uploader itself. Only the label font style is applied, not a component font
 * style, and zoom and font processing finish the result.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.FileUploader;
import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.UploadMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

public class FileUploadAdapter implements IMetaDataAdapter {

	public FileUploadAdapter() {
		super();

	}

	public Object adapter(EObject eobject) {
		// A non-FileUploader element makes this cast throw ClassCastException.
		FileUploader fu = (FileUploader) eobject;
		if(fu.getLabelStyle() == null)
			fu.setLabelStyle(ModelFactory.eINSTANCE.createLabelStyle());
		if(fu.getComponentStyle() == null)
			fu.setComponentStyle(ModelFactory.eINSTANCE.createComponentStyle());
		
		UploadMetaData umd = new UploadMetaData();
		MetaDataFactory.injectMetaDataDefaultValue(umd);
		umd.eobject = eobject;
		// The global template is found by EClass. When none exists, its defaults and styles are
		// skipped.
		FileUploader globalfu = (FileUploader) GenerationModelDataSource.getGlobalEObject(fu.eClass());
		if(globalfu != null){
			CopyDefaultValueUtil.copyDefaultValue(fu,globalfu);
			InjectLableAndComponentStyle.inject(globalfu.getLabelStyle(),umd);
			InjectLableAndComponentStyle.inject(globalfu.getComponentStyle(),umd);
			InjectLableAndComponentStyle.injectFondStyleForLabel(globalfu.getLabelStyle(),umd);
		}
		//将widgetRefValue中的值赋值为引用控件的值
		CopyDefaultValueUtil.copyDefaultValue(fu,fu.getWidgetref());
		// hasText leaves the defaults in place for null, empty or whitespace-only binding and
		// caption.
		if (StringUtils.hasText(fu.getBinding()))
			umd.binding = fu.getBinding();
		if (StringUtils.hasText(fu.getCaption()))
			umd.caption = fu.getCaption();
		// The directory and multiple-selection flags are copied only when set.
		if (fu.getIsdirectory() != null)
			umd.isdirectory = fu.getIsdirectory();
		if (fu.getIsmult() != null)
			umd.ismult = fu.getIsmult();
		if(fu.getWidgetref() != null){
			// The referenced uploader's style objects are not created when missing, unlike those
			// of the uploader itself.
			FileUploader reffile =( FileUploader)fu.getWidgetref();
			InjectLableAndComponentStyle.inject(reffile.getLabelStyle(),umd);
			InjectLableAndComponentStyle.inject(reffile.getComponentStyle(),umd);
			InjectLableAndComponentStyle.injectFondStyleForLabel(reffile.getLabelStyle(),umd);
			
		}
		
		umd.name = fu.getName();
		// The uploader's own styles are injected last, after the global and referenced layers.
		InjectLableAndComponentStyle.inject(fu.getLabelStyle(),umd);
  	 	InjectLableAndComponentStyle.inject(fu.getComponentStyle(),umd);
  	 	InjectLableAndComponentStyle.injectFondStyleForLabel(fu.getLabelStyle(),umd);
		// Zoom and font post-processing run on the finished metadata.
		ControlZoomedGenerator.generate(umd);
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(umd);
		return umd;
	}

}
