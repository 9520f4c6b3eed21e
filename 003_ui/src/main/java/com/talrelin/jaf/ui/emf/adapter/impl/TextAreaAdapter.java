/*
 * Converts a text-area model object into a TextareaMetaData. For objects whose EClass is exactly
 * TEXTAREA, missing style objects are created on the model, and defaults are copied from the
 * global template and the referenced widget. Field properties and validator class names are
 * copied, and styles are injected from the global template, the referenced widget and the text
 * area itself, in that order. Unlike the text-field conversion, zoom generation and the
 * font/control processors run after the type check for every input, so a non-matching object also
 * passes through them.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Textarea;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.TextareaMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class TextAreaAdapter implements IMetaDataAdapter {
	public Object adapter(EObject eObject) {
		TextareaMetaData textareaMetaData = new TextareaMetaData();
		textareaMetaData.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(textareaMetaData);
		if (eObject.eClass().equals(ModelPackage.Literals.TEXTAREA)) {
			Textarea textarea = (Textarea) eObject;

			// Styles are created on the model object when missing, so the later injections on its
			// own styles receive an instance.
			if (textarea.getLabelStyle() == null) {
				textarea.setLabelStyle(ModelFactory.eINSTANCE
						.createLabelStyle());
			}
			if (textarea.getComponentStyle() == null) {
				textarea.setComponentStyle(ModelFactory.eINSTANCE
						.createComponentStyle());
			}
			// The global template is found by EClass; when none exists, only the referenced widget
			// and the object's own values apply.
			Textarea globalboj = (Textarea) GenerationModelDataSource
					.getGlobalEObject(textarea.eClass());
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(textarea, globalboj);
				InjectLableAndComponentStyle.inject(globalboj.getLabelStyle(),
						textareaMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), textareaMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj
						.getLabelStyle(), textareaMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						globalboj.getComponentStyle(),
						textareaMetaData);
			}
			CopyDefaultValueUtil.copyDefaultValue(textarea, textarea.getWidgetref());			
			textareaMetaData.binding = textarea.getBinding();
			textareaMetaData.id = textarea.getId();
			textareaMetaData.caption = textarea.getCaption();
			textareaMetaData.pattren = textarea.getPattern();
			// Null wrapper values are skipped, keeping whatever the injected defaults set.
			if (null != textarea.getRequired()) {
				textareaMetaData.required = textarea.getRequired();

			}
			// Validator names are resolved only when a validator collection is present.
			if (null != textarea.getWidgetvalidators()) {
				textareaMetaData.validatorclassnames = FindNameUtil.findValidatorClassName(textarea);				
			}
			if (null != textarea.getEditable()) {
				textareaMetaData.editable = textarea.getEditable();

			}
			if (null != textarea.getEnable()) {
				textareaMetaData.enable = textarea.getEnable();

			}
			if (null != textarea.getVisible()) {
				textareaMetaData.visible = textarea.getVisible();

			}			
			textareaMetaData.defaultvalue = textarea.getDefaultvalue();
			if (null != textarea.getOrdernum()) {
				textareaMetaData.ordernum = textarea.getOrdernum();

			}

			// Referenced widget styles are injected before the text area's own styles, which come
			// last.
			if (textarea.getWidgetref() != null) {
				Textarea reftextarea = (Textarea) textarea.getWidgetref();
				InjectLableAndComponentStyle.inject(reftextarea.getLabelStyle(),
						textareaMetaData);
				InjectLableAndComponentStyle.inject(reftextarea
						.getComponentStyle(), textareaMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(reftextarea
						.getLabelStyle(), textareaMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						reftextarea.getComponentStyle(),
						textareaMetaData);
			}
			InjectLableAndComponentStyle.inject(textarea.getLabelStyle(),
					textareaMetaData);
			InjectLableAndComponentStyle.inject(textarea.getComponentStyle(),
					textareaMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(textarea
					.getLabelStyle(), textareaMetaData);
			InjectLableAndComponentStyle
					.injectFondStyleForComponent(
							textarea.getComponentStyle(),
							textareaMetaData);

			textareaMetaData.name = textarea.getName();	}		
		// This runs outside the type check, after the brace that closes it on the name line, so it
		// applies to every input.
		ControlZoomedGenerator.generate(textareaMetaData);
		
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(textareaMetaData);

		return textareaMetaData;
	}

}
