/*
 * Builds a ViewMetaData from a viewer model object. It copies identity and path attributes and
 * decides whether the view name is generated from the id or taken from a class path. It also
 * builds the child tree of content-area and button-area metadata. With a template, the children
 * hang directly on the ViewMetaData; without one, they go under a separate "view" container stored
 * in viwerComposite. Every non-separator child shares one list of processor class names collected
 * through FindNameUtil. Objects whose EClass is not exactly JVIEWER yield null.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JButtonArea;
import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JViewer;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.SeparatorMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;
import com.talrelin.jaf.ui.util.FindNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

public class JViewerAdapter implements IMetaDataAdapter {

	@SuppressWarnings("unchecked")
	public Object adapter(EObject object) {
		ViewMetaData viewMetaData = null;
		// The EClass is compared exactly, so objects of an EClass derived from JVIEWER also return
		// null.
		if (object.eClass().equals(ModelPackage.Literals.JVIEWER)) {
			JViewer viewer = (JViewer) object;
			viewMetaData = new ViewMetaData();			
			viewMetaData.id = viewer.getName();
			viewMetaData.type = viewer.getType();
			// path and type are overwritten below in both branches, so these first assignments
			// only matter to the condition that reads type.
			viewMetaData.path = viewer.getPath();
			viewMetaData.template = viewer.getTemplate();
			//若路径同ClassName属性都没有设置，此属性枚举值为 GenarateID,表示需要动态生成当前的viewname；
			//若设置，属性枚举值为ClassName表示需要这是当前所用的classpath;
			if((viewer.getContentArea() != null && viewer.getContentArea().size() != 0)
					|| !StringUtils.hasText(viewMetaData.type)){
				// Example: a viewer with two content areas, or one with a blank type, gets its id
				// as path and type "GenarateID". A viewer with an empty or null content list and a
				// non-blank type keeps its path and gets "ClassName".
				viewMetaData.path = viewer.getId();
				viewMetaData.type = "GenarateID";
			}else{
				viewMetaData.type = "ClassName";
				viewMetaData.path = viewer.getPath();
			}

			viewMetaData.direct = viewer.getDirect();
			//设置viewer的属性值，是否为显示唯一的一个view；
			if(viewer.getIsdefault() != null){
				// A null model value leaves the isdefault default of ViewMetaData untouched.
				viewMetaData.isdefault = viewer.getIsdefault();
			}
			if(StringUtils.hasText(viewer.getTemplate())){
				// Casting back is valid because addSubCompositeMetadata returns the very object it
				// was given, here the ViewMetaData itself.
				viewMetaData = (ViewMetaData)addSubCompositeMetadata(viewMetaData,viewer);
			}else{
				// Without a template, the children are built on this separate node, which uses the
				// viewer name as its id.
				ContainerMetaData containerMetadata = new ContainerMetaData();				
				containerMetadata.id = viewer.getName();
				containerMetadata.type = "view";
				containerMetadata = addSubCompositeMetadata(containerMetadata,viewer);
				viewMetaData.viwerComposite = containerMetadata;
			}
			
			// name is set last, after the child tree is built, and equals the id copied earlier.
			viewMetaData.name = viewer.getName();
		}
		return viewMetaData;
	}
	private ContainerMetaData addSubCompositeMetadata(ContainerMetaData containerMetadata,
			JViewer jviewer){
		// This replaces any children already on the node passed in.
		containerMetadata.containerMetaDatas = new ArrayList<>();
		EList contentAreaList = (EList) jviewer.getContentArea();
		// With an empty list, the only child is one with an empty type. There is no processor
		// lookup and no button-area entry.
		if(contentAreaList != null && contentAreaList.size() == 0){
			ContainerMetaData contentMetadata = new ContainerMetaData();
			contentMetadata.type = "";// type为空的ContainerMetaData，是那些带有Flow或Dialog嵌入的元素；
			containerMetadata.containerMetaDatas.add(contentMetadata);
		}else{
			String processorMetadataclassName = null;
			List processorClassNames = new ArrayList();
			// Collected once per viewer, before the loop, in this order: system refs, subsystem
			// refs, UI component refs, other refs, and the viewer processor last.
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
			processorMetadataclassName = FindNameUtil.findViewerMetadataProcessorClassName(jviewer);	
			if(contentAreaList != null){
				for(int i = 0; i < contentAreaList.size(); i++){
					JContentArea jcontentArea = (JContentArea) contentAreaList.get(i);
					ContainerMetaData contentMetadata = (ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(jcontentArea);
					// Separator entries are added unchanged, without processor names or a metadata
					// processor class.
					if(contentMetadata instanceof SeparatorMetaData){
						containerMetadata.containerMetaDatas.add(contentMetadata);
					}else{
						if(contentMetadata != null){
							// This same list object is shared by all non-separator content areas
							// and by the button area.
							contentMetadata.processorClassNames = processorClassNames;				
							if(processorMetadataclassName != null ){
								contentMetadata.metadataProcessorClass = processorMetadataclassName;
							}						
							containerMetadata.containerMetaDatas.add(contentMetadata);
						}						
					}					
				}
			}
			JButtonArea buttonArea = (JButtonArea) jviewer.getButtonArea();
			ContainerMetaData buttonAreaMetadata =(ContainerMetaData) MetaDataFactory.INSTANCE().getMetaData(buttonArea);
			// If the factory returns null for the button area, no button entry is added. The
			// composite adapter differs here: it adds an empty "button" node instead.
			if(buttonAreaMetadata != null){
				containerMetadata.containerMetaDatas.add(buttonAreaMetadata);
				buttonAreaMetadata.processorClassNames = processorClassNames;		
				//viewer的级别的metadataprocessor;
				processorMetadataclassName = FindNameUtil.findViewerMetadataProcessorClassName(jviewer);
				if(processorMetadataclassName != null ){
					buttonAreaMetadata.metadataProcessorClass = processorMetadataclassName;
				}				
			}
		}	
		return containerMetadata;
	}

}
