/*
 * Converts a tree model object into a TreeMetaData. When the EClass is exactly TREE, defaults come
 * from the global template and from the referenced widget. The id, binding, caption, size,
 * checkbox flag, click handlers and facade are then copied across. Zoom generation and the
 * font/control processors run for every input, matched or not.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Tree;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.metadata.TreeMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;

public class TreeAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eObject) {
		TreeMetaData treeMetadata = new TreeMetaData();
		treeMetadata.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(treeMetadata);
		if (eObject.eClass().equals(ModelPackage.Literals.TREE)) {
			Tree tree = (Tree) eObject;

			Tree globalboj = (Tree) GenerationModelDataSource
					.getGlobalEObject(tree.eClass());
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(tree, globalboj);
			}
			CopyDefaultValueUtil.copyDefaultValue(tree, tree.getWidgetref());			
			treeMetadata.id = tree.getId();
			treeMetadata.binding = tree.getBinding();
			treeMetadata.caption = tree.getCaption();
			if (null != tree.getWidth()) {
				treeMetadata.width = tree.getWidth();

			}
			if (null != tree.getHeight()) {
				treeMetadata.height = tree.getHeight();

			}
			if (null != tree.getShowcheckbox()) {
				treeMetadata.showcheckbox = tree.getShowcheckbox();

			}
			// Handlers become the element name with the literal (null) appended, so an element
			// named expand gives expand(null).
			if (null != tree.getDoubleclick()) {
				treeMetadata.doubleclick = tree.getDoubleclick().getEname()
						+ "(null)";
			}
			if (null != tree.getOnclick()) {
				treeMetadata.onclick = tree.getOnclick().getEname() + "(null)";
			}

			treeMetadata.propertyname = tree.getPropertyname();

			treeMetadata.treefacade = tree.getTreefacade();

			treeMetadata.name = tree.getName();
		}		
		
		// This sits outside the type check, so non-tree objects also pass through these steps.
		ControlZoomedGenerator.generate(treeMetadata);
		FontAndControlProcessorRegister.injectMetaDataDefaultValue(treeMetadata);
		return treeMetadata;

	}

}
