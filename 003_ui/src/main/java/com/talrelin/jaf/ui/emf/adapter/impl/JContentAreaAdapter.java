/*
 * Converts a JContentArea into a ContainerMetaData holding its layout settings and its child
 * controls. No factory defaults are injected here, so any field not set below keeps its
 * ContainerMetaData initial value. Children come from the widget refs in order, followed by the
 * optional report ref, each converted through MetaDataFactory. When the area has a non-empty
 * binding, that binding is prefixed to each child's binding. A non-matching eobject gets an empty
 * container, which is still passed through ControlZoomedGenerator.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JContentArea;
import com.talrelin.devplatform.model.JReport;
import com.talrelin.devplatform.model.JWidget;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * 描述: 过直接获得到EObject对象，将其中的有用信息搜集起来，并封装到元数据信息中, 
 * 调用的时机是当从模型获取元数据时起作用
 */
public class JContentAreaAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		ContainerMetaData contentMetadata = new ContainerMetaData();
		if (eobject.eClass().equals(ModelPackage.Literals.JCONTENT_AREA)) {
			JContentArea jcontentArea = (JContentArea) eobject;
			contentMetadata.id = jcontentArea.getId();			
			contentMetadata.type = "";
			// The area's name fills both caption and name.
			contentMetadata.caption = jcontentArea.getName();
			contentMetadata.name = jcontentArea.getName();
			contentMetadata.grouptitle = jcontentArea.getGrouptitle();			
			contentMetadata.bindingdto = jcontentArea.getBinding();			
			if (jcontentArea.getEnable() != null)
				contentMetadata.enable = jcontentArea.getEnable();
			
			if (jcontentArea.getVisible() != null) {
				contentMetadata.visible = jcontentArea.getVisible();
			}
			
			// The column count has two sources: first the value found by FileUtil, then the area's
			// own columnnum, which wins when it is non-zero. For example, found 3 and own 2 gives
			// 2; found 3 and own 0 gives 3; if both are null or 0, the initial value is kept.
			Integer numcolumns = FileUtil.findNumcolumns(jcontentArea);
			if ( numcolumns!= null  && numcolumns != 0) {
				contentMetadata.columnnum = numcolumns;
			}
			
			if (jcontentArea.getColumnnum() != null
					&& jcontentArea.getColumnnum() != 0) {
				contentMetadata.columnnum = jcontentArea.getColumnnum();
			}
			if (jcontentArea.getScrolled() != null) {
				contentMetadata.scrolled = jcontentArea.getScrolled();
			}
			if (jcontentArea.getHorizontalspan() != null) {
				contentMetadata.horizontalspan = jcontentArea
						.getHorizontalspan();
			}
			if (jcontentArea.getVerticalspan() != null) {
				contentMetadata.verticalspan = jcontentArea.getVerticalspan();
			}
			// A margin of 0 is treated like null and leaves the initial value.
			if (jcontentArea.getMarginheight() != null
					&& jcontentArea.getMarginheight() != 0) {
				contentMetadata.marginheight = jcontentArea.getMarginheight();
			}
			if (jcontentArea.getMarginwidth() != null
					&& jcontentArea.getMarginwidth() != 0) {
				contentMetadata.marginwidth = jcontentArea.getMarginwidth();
			}
			List<ControlMetaData> controlMetadataList = new ArrayList<ControlMetaData>();
			contentMetadata.controlMetadatas = controlMetadataList;
			EList<JWidget> widgetList = jcontentArea.getWidgetRefs();
			if (widgetList != null) {
				for (int j = 0; j < widgetList.size(); j++) {
					JWidget jwidget = widgetList.get(j);
					ControlMetaData controlMetaData = (ControlMetaData) MetaDataFactory
							.INSTANCE().getMetaData(jwidget);
					// Prefixing example: bindingdto "order" and child binding "amount" give
					// "order.amount". A null child binding stays null, and an empty or null
					// bindingdto changes nothing.
					if(controlMetaData != null && contentMetadata.bindingdto != null  && !"".equals(contentMetadata.bindingdto) && controlMetaData.binding!=null){
						controlMetaData.binding = contentMetadata.bindingdto +"."+controlMetaData.binding;
					}
					if (controlMetaData != null) {						
						controlMetadataList.add(controlMetaData);
					}
				}
			}
			// The report is appended after all widgets and gets the same binding prefix.
			JReport report = jcontentArea.getJreportref();
			if (report != null) {
				ControlMetaData controlMetaData = (ControlMetaData) MetaDataFactory
						.INSTANCE().getMetaData(report);
				if(controlMetaData != null && contentMetadata.bindingdto != null  && !"".equals(contentMetadata.bindingdto) && controlMetaData.binding!=null){
					controlMetaData.binding = contentMetadata.bindingdto +"."+controlMetaData.binding;
				}
				if (controlMetaData != null) {
					
					controlMetadataList.add(controlMetaData);
				}
			}
		}
		ControlZoomedGenerator.generate(contentMetadata);
		return contentMetadata;
	}

}
