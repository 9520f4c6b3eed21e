/*
 * Builds an ImageMetaData from an EMF object whose class is exactly the Image literal. Values are
 * layered from three sources: a global Image looked up by class, the image's widget ref, and the
 * image itself. Defaults are injected first, then the scalar fields are read, then the label and
 * component styles and their font variants are injected from each source in turn. Any other class
 * gets metadata holding only the injected defaults and the eobject. Every result passes through
 * ControlZoomedGenerator before it is returned.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Image;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.ImageMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;

public class ImageAdapter implements IMetaDataAdapter {
	public Object adapter(EObject eobject) {
		ImageMetaData imageMetaData = new ImageMetaData();
		imageMetaData.eobject = eobject;
		MetaDataFactory.injectMetaDataDefaultValue(imageMetaData);
		// The eClass comparison is exact, so a subclass of Image does not match and gets only the
		// defaults.
		if (eobject.eClass().equals(ModelPackage.Literals.IMAGE)) {
			Image image = (Image) eobject;
			Image globalboj = (Image) GenerationModelDataSource
					.getGlobalEObject(image.eClass());
			// The global object is optional; without it, only the widget ref and the image itself
			// contribute.
			if (globalboj != null) {
				// 将全局的默认值复制到当前模型中
				CopyDefaultValueUtil.copyDefaultValue(image, globalboj);
				InjectLableAndComponentStyle.inject(
						globalboj.getLabelStyle(), imageMetaData);
				InjectLableAndComponentStyle.inject(globalboj
						.getComponentStyle(), imageMetaData);
				InjectLableAndComponentStyle.injectFondStyleForLabel(globalboj
						.getLabelStyle(), imageMetaData);
				InjectLableAndComponentStyle.injectFondStyleForComponent(
						globalboj.getComponentStyle(), imageMetaData);
			}
			// 将ref的默认值复制到当前模型中
			CopyDefaultValueUtil.copyDefaultValue(image, image.getWidgetref());
			imageMetaData.id = image.getId();
			imageMetaData.caption = image.getCaption();
			imageMetaData.binding = image.getBinding();
			imageMetaData.name = image.getName();
			// Each of the four scale fields is copied only when it is positive. A null, 0 or
			// negative value keeps the injected default; for example, a scale of 1.5 is copied but
			// 0.0 is not.
			if (image.getScale() != null) {
				if (image.getScale().compareTo(Float.valueOf("0")) > 0)
					imageMetaData.scale = image.getScale();
			}
			if (image.getMinscale() != null) {
				if (image.getMinscale().compareTo(Float.valueOf("0")) > 0)
					imageMetaData.minscale = image.getMinscale();
			}
			if (image.getMaxscale() != null) {
				if (image.getMaxscale().compareTo(Float.valueOf("0")) > 0)
					imageMetaData.maxscale = image.getMaxscale();
			}
			if (image.getMultiple() != null) {
				if (image.getMultiple().compareTo(Float.valueOf("0")) > 0)
					imageMetaData.multiple = image.getMultiple();
			}
			if (image.getIssupportresize() != null)
				imageMetaData.issupportresize = image.getIssupportresize();

			// Styles are injected from the global object, then the ref, then the image's own
			// styles, so the image's own styles are applied last. The ref must be an Image for the
			// cast below.
			if (image.getWidgetref() != null) {

				Image refImage = (Image) image.getWidgetref();

				InjectLableAndComponentStyle.inject(refImage.getLabelStyle(),
						imageMetaData);
				InjectLableAndComponentStyle.inject(refImage
						.getComponentStyle(), imageMetaData);
				InjectLableAndComponentStyle
						.injectFondStyleForLabel(refImage.getLabelStyle(),
								imageMetaData);
				InjectLableAndComponentStyle
						.injectFondStyleForComponent(refImage
								.getComponentStyle(), imageMetaData);
			}
			InjectLableAndComponentStyle.inject(image.getLabelStyle(),
					imageMetaData);
			InjectLableAndComponentStyle.inject(image.getComponentStyle(),
					imageMetaData);
			InjectLableAndComponentStyle.injectFondStyleForLabel(image
					.getLabelStyle(), imageMetaData);
			InjectLableAndComponentStyle.injectFondStyleForComponent(image
					.getComponentStyle(), imageMetaData);
		}
		// This runs for every eobject, whether or not its class matched.
		ControlZoomedGenerator.generate(imageMetaData);
		return imageMetaData;
	}
}
