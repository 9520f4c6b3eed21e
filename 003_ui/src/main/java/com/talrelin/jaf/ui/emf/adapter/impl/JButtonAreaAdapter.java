/*
 * Turns a JButtonArea into a ContainerMetaData of type "button". Defaults are injected, the id and
 * name are copied, and the row and width hints are copied when non-null. Each button is converted
 * through the shared MetaDataFactory and collected into controlMetadatas in model order. Objects
 * of any other class get only the defaults, and the result always goes through
 * ControlZoomedGenerator.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Button;
import com.talrelin.devplatform.model.JButtonArea;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.metadata.ButtonMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * 描述: 过直接获得到EObject对象，将其中的有用信息搜集起来，并封装到元数据信息中,
 * 调用的时机是当从模型获取元数据时起作用
 */ 
public class JButtonAreaAdapter implements IMetaDataAdapter{
	public Object adapter(EObject eobject) {
		ContainerMetaData buttonAreaMetadata = new ContainerMetaData();
		MetaDataFactory.injectMetaDataDefaultValue(buttonAreaMetadata);
		if(eobject.eClass().equals(ModelPackage.Literals.JBUTTON_AREA)){
			JButtonArea buttonArea = (JButtonArea)eobject;
			buttonAreaMetadata.id=buttonArea.getId();
			buttonAreaMetadata.name = buttonArea.getName();
			buttonAreaMetadata.type = "button";
			// A null hint leaves the injected default in place.
			if(buttonArea.getRowheighthint() != null){
				buttonAreaMetadata.rowheighthint = buttonArea.getRowheighthint();
			}
			if(buttonArea.getRowwidthhint() != null){
				buttonAreaMetadata.rowwidthhint = buttonArea.getRowwidthhint();
			}
			if(buttonArea.getRowspacing() != null){
				buttonAreaMetadata.rowspacing = buttonArea.getRowspacing();
			}
			if(buttonArea.getWidth() != null){
				buttonAreaMetadata.width = buttonArea.getWidth();
			}
				// The list is attached before it is filled, so it is set even when there are no
				// buttons; for a non-matching eobject it is never assigned.
				List buttonMetadataList = new ArrayList<>();				
				buttonAreaMetadata.controlMetadatas = buttonMetadataList;
				EList<Button> buttonList = buttonArea.getButtons();
				if(buttonList!=null){
					for(int j=0;j<buttonList.size();j++){
						Button button = buttonList.get(j);
						// The factory result must be a ButtonMetaData for this cast. Null results
						// are skipped, so the list can be shorter than getButtons().
						ButtonMetaData buttonMetaData = (ButtonMetaData)MetaDataFactory.INSTANCE().getMetaData(button);
						if(buttonMetaData!=null){
							buttonMetadataList.add(buttonMetaData);							
						}
					}
				}
		}
		ControlZoomedGenerator.generate(buttonAreaMetadata);
		return buttonAreaMetadata;
	}
}
