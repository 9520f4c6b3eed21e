/*
 * Converts a radio-button model object into a RadioButtonMetaData for the UI layer. Defaults are
 * injected first. Then, only when the object's EClass is exactly the RADIO_BUTTON literal,
 * defaults are copied from the global template object and from the referenced widget, and
 * properties are copied across. Label, component and font styles are then injected from the global
 * template, the referenced widget and the object itself, in that order. Objects of any other
 * EClass come back with only eobject and the injected defaults set.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.RadioButton;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.RadioButtonMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.CopyPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class RadioButtonAdapter implements IMetaDataAdapter {
	public Object adapter(EObject eObject) {

		RadioButtonMetaData radioButtonMetaData = new RadioButtonMetaData();

		radioButtonMetaData.eobject = eObject;

		MetaDataFactory.injectMetaDataDefaultValue(radioButtonMetaData);
		// An exact EClass match is required, so an object whose EClass is a subclass of the
		// radio-button type skips every step below.
		if (eObject.eClass().equals(ModelPackage.Literals.RADIO_BUTTON)) {
			RadioButton radioButton = (RadioButton) eObject;
			// Missing style objects are created and stored on the model object itself, so the
			// inject calls on the object's own styles near the end always receive a style
			// instance.
			if (radioButton.getLabelStyle() == null) {
				radioButton.setLabelStyle(ModelFactory.eINSTANCE
						.createLabelStyle());
			}
			if (radioButton.getComponentStyle() == null) {
				radioButton.setComponentStyle(ModelFactory.eINSTANCE
						.createComponentStyle());
			}

			// The global object is looked up by EClass and acts as a shared template. When it is
			// null, only the referenced widget and the object's own values apply.
			RadioButton globalboj = (RadioButton) GenerationModelDataSource
					.getGlobalEObject(radioButton.eClass());
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(radioButton, globalboj);
				InjectLableAndComponentStyle.inject(globalboj.getLabelStyle(),
						radioButtonMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), radioButtonMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj
						.getLabelStyle(), radioButtonMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						globalboj.getComponentStyle(),
						radioButtonMetaData);
			}
			CopyDefaultValueUtil.copyDefaultValue(radioButton, radioButton.getWidgetref());
			// A new empty map is handed to the property copy on every call.
			Map m=new HashMap();			
			CopyPropertyUtil.copyEObjectToMetaData(radioButton, radioButtonMetaData,m);
			if (radioButton.getWidgetref() != null) {
				RadioButton refradio = (RadioButton) radioButton.getWidgetref();
				InjectLableAndComponentStyle.inject(refradio.getLabelStyle(),
						radioButtonMetaData);
				InjectLableAndComponentStyle.inject(refradio
						.getComponentStyle(), radioButtonMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(refradio
						.getLabelStyle(), radioButtonMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						refradio.getComponentStyle(),
						radioButtonMetaData);
			}
			// The widget's own styles are injected last, after the global and referenced ones.
			InjectLableAndComponentStyle.inject(radioButton.getLabelStyle(),
					radioButtonMetaData);
			InjectLableAndComponentStyle.inject(radioButton
					.getComponentStyle(), radioButtonMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(radioButton
					.getLabelStyle(), radioButtonMetaData);
			InjectLableAndComponentStyle.injectFondStyleForComponent(radioButton
					.getComponentStyle(), radioButtonMetaData);

			radioButtonMetaData.name = radioButton.getName();

			// Zoom generation and the font/control processors run after the name and styles are
			// set, and only inside the type check.
			ControlZoomedGenerator.generate(radioButtonMetaData);

			FontAndControlProcessorRegister.injectMetaDataDefaultValue(radioButtonMetaData);
		}
		return radioButtonMetaData;

	}

}
