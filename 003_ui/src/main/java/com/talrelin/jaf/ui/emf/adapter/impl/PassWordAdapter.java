/*
 * Converts a Password model object into PasswordMetaData. It follows the same steps as the other
 * widget adapters: inject defaults, ensure both style objects exist, merge the global default
 * Password and the referenced widget, and copy attributes. Styles are then injected in three
 * passes (global, referenced widget, own), each covering label style, component style and both
 * font styles. Zoom generation and the font/control processor step run for any input.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Password;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.PasswordMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class PassWordAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	public Object adapter(EObject eObject) {
		PasswordMetaData passwordMetaData = new PasswordMetaData();
		passwordMetaData.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(passwordMetaData);
		

		if (eObject.eClass().equals(ModelPackage.Literals.PASSWORD)) {
			Password  password = (Password) eObject;	
			// Missing styles are created on the model object itself, so the own-style pass at the
			// end receives non-null styles.
			if (password.getLabelStyle() == null) {
				password.setLabelStyle(ModelFactory.eINSTANCE
						.createLabelStyle());
			}
			if (password.getComponentStyle() == null) {
				password.setComponentStyle(ModelFactory.eINSTANCE
						.createComponentStyle());
			}
			// The global default Password is merged into the model first, and its styles are
			// injected before the referenced and own styles.
			Password globalboj = (Password)GenerationModelDataSource
				.getGlobalEObject(password.eClass());		
			if (globalboj != null) {
			
				CopyDefaultValueUtil.copyDefaultValue(password, globalboj);				
				InjectLableAndComponentStyle.inject(globalboj.getLabelStyle(),
						passwordMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), passwordMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj.getLabelStyle(),passwordMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(globalboj.getComponentStyle(),passwordMetaData );
			}
			//调用统一的方法覆盖开发者设置的属性值
			CopyDefaultValueUtil.copyDefaultValue(password, password.getWidgetref());
			
			passwordMetaData.id = password.getId();
			passwordMetaData.caption = password.getCaption();
			passwordMetaData.binding = password.getBinding();
			if(password.getRequired() != null){
				passwordMetaData.required = password.getRequired();
			}
				
			// Only null skips the validator lookup here; an empty validator list still calls
			// findValidatorClassName, unlike ListAdapter.
			if(password.getWidgetvalidators() != null){
				passwordMetaData.validatorclassnames = FindNameUtil.findValidatorClassName(password);
			}
			if(password.getEditable() != null){
				passwordMetaData.editable = password.getEditable();
			}
			if(password.getEnable() != null){
				passwordMetaData.enable = password.getEnable();
			}
			if(password.getVisible() != null){
				passwordMetaData.visible = password.getVisible();
			}
			// The model pattern goes into the metadata field named pattren. defaultvalue is copied
			// without a null check.
			passwordMetaData.pattren = password.getPattern();
			passwordMetaData.defaultvalue = password.getDefaultvalue();			
			if(password.getWidgetref()!= null){
				// The referenced widget is cast to Password; a reference to any other widget type
				// throws ClassCastException.
				Password refpassword = (Password)password.getWidgetref();
				InjectLableAndComponentStyle.inject(refpassword.getLabelStyle(),passwordMetaData );
				InjectLableAndComponentStyle.inject(refpassword.getComponentStyle(), passwordMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(refpassword.getLabelStyle(),passwordMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(refpassword.getComponentStyle(),passwordMetaData );
			}
			// The object's own styles are injected last, after the global and referenced-widget
			// passes.
			InjectLableAndComponentStyle.inject(password.getLabelStyle(),passwordMetaData );
			InjectLableAndComponentStyle.inject(password.getComponentStyle(), passwordMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(password.getLabelStyle(),passwordMetaData);
			InjectLableAndComponentStyle.injectFondStyleForComponent(password.getComponentStyle(),passwordMetaData );
		
			passwordMetaData.name = password.getName();			
		}
		// Runs for every input, including objects that are not PASSWORD and only carry defaults.
		ControlZoomedGenerator.generate(passwordMetaData);	
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(passwordMetaData);
		return passwordMetaData;
	}

}
