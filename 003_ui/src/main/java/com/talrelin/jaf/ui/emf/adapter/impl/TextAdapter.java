/*
 * Converts a text-field model object into a TextMetaData; only objects whose EClass is exactly
 * TEXT are filled in. Missing style objects are created on the model, and defaults are copied from
 * the global template and the referenced widget. Field properties, validators, referenced database
 * metadata and an optional enum factory are then resolved. Label, component and font styles are
 * injected from the global template, the referenced widget and the text itself, in that order.
 * Zoom generation and the font/control processors finish the metadata.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Text;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.database.DataBaseMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class TextAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eObject) {

		TextMetaData textMetaData = new TextMetaData();

		textMetaData.eobject = eObject;

		MetaDataFactory.injectMetaDataDefaultValue(textMetaData);
		if (eObject.eClass().equals(ModelPackage.Literals.TEXT)) {
			Text text = (Text) eObject;
			// Creating missing styles here mutates the model object, so the injections on its own
			// styles near the end get a style instance.
			if (text.getLabelStyle() == null) {
				text.setLabelStyle(ModelFactory.eINSTANCE
						.createLabelStyle());
			}
			if (text.getComponentStyle() == null) {
				text.setComponentStyle(ModelFactory.eINSTANCE
						.createComponentStyle());
			}
			Text globalboj = (Text) GenerationModelDataSource
					.getGlobalEObject(text.eClass());
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(text, globalboj);
				InjectLableAndComponentStyle.inject(globalboj.getLabelStyle(),
						textMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), textMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj
						.getLabelStyle(), textMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						globalboj.getComponentStyle(),
						textMetaData);
			}
			CopyDefaultValueUtil.copyDefaultValue(text, text.getWidgetref());
			textMetaData.id = text.getId();
			textMetaData.caption = text.getCaption();
			textMetaData.binding = text.getBinding();
			textMetaData.pattren = text.getPattern();
			// Wrapper properties are copied only when set, leaving the injected defaults
			// otherwise.
			if (null != text.getRequired()) {
				textMetaData.required = text.getRequired();

			}
			if (null != text.getWidgetvalidators()) {
				textMetaData.validatorclassnames = FindNameUtil.findValidatorClassName(text);				
			}
			// The referenced metadata goes through MetaDataFactory, and the result must be a
			// DataBaseMetaData or the cast throws.
			if (null != text.getRefmetadata()) {
				textMetaData.databaseMetadata = (DataBaseMetaData) MetaDataFactory
								.INSTANCE().getMetaData(text.getRefmetadata());
			}
			if (null != text.getEditable()) {
				textMetaData.editable = text.getEditable();
			}
			if (null != text.getEnable()) {
				textMetaData.enable = text.getEnable();

			}
			if (null != text.getVisible()) {
				textMetaData.visible = text.getVisible();

			}
			textMetaData.defaultvalue = text.getDefaultvalue();
			if (text.getWidgetref() != null) {
				Text reftext = (Text) text.getWidgetref();
				InjectLableAndComponentStyle
						.inject(reftext.getLabelStyle(),
								textMetaData);
				InjectLableAndComponentStyle.inject(reftext
						.getComponentStyle(), textMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(reftext
						.getLabelStyle(), textMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						reftext.getComponentStyle(),
						textMetaData);
			}
			// The enum factory class is named by FindNameUtil and created by reflection, which
			// needs an accessible no-argument constructor. If loading or construction throws, the
			// stack trace is printed, enumFactory keeps its previous value, and conversion goes
			// on.
			if (text.getRefenum() != null) {
				String factoryClassName = FindNameUtil.findEnumFactoryClassName(text);
				try {
					Class factoryClass = Class.forName(factoryClassName);
					textMetaData.enumFactory = factoryClass.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The text's own styles are injected after the global and referenced ones.
			InjectLableAndComponentStyle.inject(text.getLabelStyle(),
					textMetaData);
			InjectLableAndComponentStyle.inject(text.getComponentStyle(),
					textMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(text
					.getLabelStyle(), textMetaData);
			InjectLableAndComponentStyle.injectFondStyleForComponent(text
					.getComponentStyle(), textMetaData);

			textMetaData.name = text.getName();			
			// These final steps run only for TEXT objects, once the name and styles are in place.
			ControlZoomedGenerator.generate(textMetaData);		
			FontAndControlProcessorRegister.injectMetaDataDefaultValue(textMetaData);
		}
		return textMetaData;

	}

}
