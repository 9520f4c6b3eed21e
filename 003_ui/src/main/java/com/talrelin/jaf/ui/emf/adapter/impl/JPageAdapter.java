/*
 * Converts a JPage into PageMetaData holding its id, image, name and function code. It then builds
 * the view list by converting each viewer through MetaDataFactory, and each kept view gets a
 * back-reference to its page. Any other class returns null.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JPage;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * 描述: 过直接获得到EObject对象，将其中的有用信息搜集起来，并封装到元数据信息中, 
 */
public class JPageAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		PageMetaData pageMetaData = null;
		if (eobject.eClass().equals(ModelPackage.Literals.JPAGE)) {
			JPage jpage = (JPage)eobject;
			pageMetaData = new PageMetaData();
			pageMetaData.id = jpage.getId();
			pageMetaData.image = jpage.getImage();
			
			if (jpage.getName() == null) {
				// A null name is stored as the four-character string "null", not as null.
				pageMetaData.name = "null";
			} else {
				pageMetaData.name = jpage.getName();
			}
			pageMetaData.functioncode = jpage.getFunctioncode();
			pageMetaData = addViewList(pageMetaData, jpage);
		}
		
		return pageMetaData;
	}
	
	/**
	 * 功能描述:创建List viewlist并添加到PageMetaData
	 */
	private PageMetaData addViewList(PageMetaData pageMetaData,JPage jpage){
		// getViews() is iterated without a null check. Null factory results are dropped, and each
		// kept view points back to this page through pagemetadata. The same PageMetaData that was
		// passed in is returned.
		List<ViewMetaData> viewList = new ArrayList<ViewMetaData>();		
		pageMetaData.viewlist = viewList;
		EList<JViewer> eviewerList = jpage.getViews();
		for(int j = 0; j < eviewerList.size(); j++) {
			JViewer viewer = eviewerList.get(j);
			ViewMetaData viewMetadata = (ViewMetaData)MetaDataFactory.INSTANCE().getMetaData(viewer);
			if(viewMetadata!=null){
				viewMetadata.pagemetadata=pageMetaData;
				viewList.add(viewMetadata);	
			}
		}
		return pageMetaData;
	}
}
