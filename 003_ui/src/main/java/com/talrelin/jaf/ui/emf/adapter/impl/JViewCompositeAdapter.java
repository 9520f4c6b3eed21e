/*
 * Turns a view-composite model object into a ContainerMetaData node of type "view" that has one
 * child per content area plus one for the button area. adapter sets the id and hands off to
 * addSubCompositeMetadata. That method asks MetaDataFactory for each child's metadata. It attaches
 * processor class names, which FindNameUtil finds on the viewer that contains the composite. When
 * the content-area list is empty, the node gets a single child with an empty type and nothing
 * else.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JButtonArea;
import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JViewComposite;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.util.FindNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class JViewCompositeAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	@Override
	public Object adapter(EObject object) {
		ContainerMetaData containerMetadata = new ContainerMetaData();
		// Any other kind of EObject passed in fails this cast with a ClassCastException.
		JViewComposite jviewerComposite = (JViewComposite) object;
		containerMetadata.type = "view";
		containerMetadata.id = jviewerComposite.getId();
		addSubCompositeMetadata(containerMetadata,jviewerComposite);
		return containerMetadata;
	}
	private ContainerMetaData addSubCompositeMetadata(ContainerMetaData containerMetadata,
			JViewComposite jviewerComposite){
		// This replaces any earlier children, so the returned node holds only what this call adds.
		containerMetadata.containerMetaDatas = new ArrayList<>();
		EList contentAreaList = (EList) jviewerComposite.getContentArea();
		// A null list skips this branch and goes to the else. There the loop is skipped and only
		// the button-area entry is produced.
		if(contentAreaList != null && contentAreaList.size() == 0){
			ContainerMetaData contentMetadata = new ContainerMetaData();
			contentMetadata.type = "";// type为空的ContainerMetaData，是那些带有Flow或Dialog嵌入的元素；
			containerMetadata.containerMetaDatas.add(contentMetadata);
		}else{
			String processorMetadataclassName = null;
			List processorClassNames = new ArrayList();	
			if(contentAreaList != null){
				for (int i = 0; i < contentAreaList.size(); i++) {
					JContentArea jcontentArea = (JContentArea) contentAreaList.get(i);
					ContainerMetaData contentMetadata = (ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(jcontentArea);
					if(contentMetadata != null){					
						// The container is cast to JViewer, so the composite must sit directly
						// inside a viewer. The lookups below run again for every content area that
						// yields metadata.
						JViewer jviewer = (JViewer) jviewerComposite.eContainer();
						processorClassNames.clear();
						// Names are appended in a fixed order: system refs, subsystem refs, UI
						// component refs, other refs, and the viewer's own processor last. For
						// example, one system ref plus a viewer processor gives a two-entry list.
						List list1 = FindNameUtil.findSystemRefProcessorClassName(jviewer);
						if(list1.size() > 0){
							processorClassNames.addAll(list1);
						}
						List list2 = FindNameUtil.findJSubSystemRefProcessorClassName(jviewer);
						if(list2.size() > 0){
							processorClassNames.addAll(list2);
						}
						List list3 = FindNameUtil.findUIComponentRefProcessorClassName(jviewer);
						if(list3.size() > 0){
							processorClassNames.addAll(list3);
						}
						List list4 = FindNameUtil.findRefProcessorClassName(jviewer);
						if(list4.size() > 0){
							processorClassNames.addAll(list4);
						}
						//viewer级别的processor；
						String processorclassName = FindNameUtil.findViewerProcessorClassName(jviewer);
						if(processorclassName != null){
							processorClassNames.add(processorclassName);
						}
						// One list object is assigned to every content area and to the button
						// area. They share it rather than hold copies.
						contentMetadata.processorClassNames = processorClassNames;
						//viewer的级别的metadataprocessor;
						processorMetadataclassName = FindNameUtil.findViewerMetadataProcessorClassName(jviewer);
						if(processorMetadataclassName != null ){
							contentMetadata.metadataProcessorClass = processorMetadataclassName;
						}
						containerMetadata.containerMetaDatas.add(contentMetadata);
					}
				}
			}
			// If no content area produced metadata, processorClassNames is still empty and
			// processorMetadataclassName is still null, so the button area receives an empty list.
			JButtonArea buttonArea = (JButtonArea) jviewerComposite.getButtonArea();
			ContainerMetaData buttonAreaMetadata =(ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(buttonArea);
			if(buttonAreaMetadata != null){
				containerMetadata.containerMetaDatas.add(buttonAreaMetadata);
				buttonAreaMetadata.processorClassNames = processorClassNames;
				if(processorMetadataclassName != null ){
					buttonAreaMetadata.metadataProcessorClass = processorMetadataclassName;
				}
			}else{
				//添加一个button的空面板
				buttonAreaMetadata = new ContainerMetaData();
				buttonAreaMetadata.type = "button";
				containerMetadata.containerMetaDatas.add(buttonAreaMetadata);
			}	
		}
		return containerMetadata;
	}

}
