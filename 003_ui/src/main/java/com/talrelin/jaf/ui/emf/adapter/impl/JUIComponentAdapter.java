/*
 * Converts a JUIComponent into ModuleMetaData. It copies the id, image, name and global type,
 * resolves the model class name, then converts every page under the page nodes through
 * MetaDataFactory and links each page back to the module. A non-matching eobject yields null.
 * setData repeats the eClass test, so it leaves the metadata untouched for other classes.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JPage;
import com.talrelin.devplatform.model.JUIComponent;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.util.FindModelNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

public class JUIComponentAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		ModuleMetaData moduleMetadata = null;
		if (eobject.eClass().equals(ModelPackage.Literals.JUI_COMPONENT)) {
			moduleMetadata = new ModuleMetaData();
			moduleMetadata = setData(eobject, moduleMetadata);
		}		
		return moduleMetadata;
	}
	
	private ModuleMetaData setData(EObject eobject, ModuleMetaData _moduleMetadata) {
		ModuleMetaData moduleMetadata = _moduleMetadata;
		if (eobject.eClass().equals(ModelPackage.Literals.JUI_COMPONENT)) {
			JUIComponent juicomponent = (JUIComponent)eobject;
			moduleMetadata.id = juicomponent.getId();
			moduleMetadata.image = juicomponent.getImage();
			moduleMetadata.name = juicomponent.getName();	
			moduleMetadata.globaltype=juicomponent.getGlobaltype();
			// A classname with text fills both classname and model. Otherwise, model comes from
			// FindModelNameUtil, but only when a model is set; with neither, model keeps its
			// initial value.
			if (StringUtils.hasText(juicomponent.getClassname())) {
				moduleMetadata.classname = juicomponent.getClassname();
				moduleMetadata.model = juicomponent.getClassname();
			} else {
				if (juicomponent.getModel() != null) {
					moduleMetadata.model = FindModelNameUtil.findModelClassName(juicomponent);
				} 
			}				
			moduleMetadata = addPageList(moduleMetadata, juicomponent);
		}
		
		return moduleMetadata;
	}
	
	private ModuleMetaData addPageList(ModuleMetaData moduleMetadata, JUIComponent juicomponent) {
		List<PageMetaData> pageList = new ArrayList<PageMetaData>();
		moduleMetadata.pagelist = pageList;
		// Without page nodes the page list is empty rather than null. Each kept page references
		// this module, and null conversions are skipped.
		if(juicomponent.getPagenodes() != null) {
			EList<JPage> epageList = juicomponent.getPagenodes()
					.getPages();
			for (int i = 0; i < epageList.size(); i++) {
				JPage page = epageList.get(i);
				PageMetaData pagemetadata = (PageMetaData) MetaDataFactory
						.INSTANCE().getMetaData(page);				
				if (pagemetadata != null) {
					pagemetadata.moduleMetadata =moduleMetadata;
					pageList.add(pagemetadata);
				}
			}
		}
	
		
		return moduleMetadata;
	}

}
