package com.talrelin.jaf.ui.emf.defautvalue;

import com.talrelin.jaf.ui.constants.MetaDataConstants;
import com.talrelin.jaf.ui.metadata.TextMetaData;

public class ControlMetaDataDefaultValueProcessor implements
		IMetaDataDefaultValueProcessor {
	public void inject(Object metadata) {
		if (metadata instanceof com.talrelin.jaf.ui.metadata.ControlMetaData) {
			com.talrelin.jaf.ui.metadata.ControlMetaData data = (com.talrelin.jaf.ui.metadata.ControlMetaData) metadata;

		}
		
        // This check is independent of the one above, so any TextMetaData always ends with
        // AUTO_AND_MONEY_IF_POSSIBLE.
        if(metadata instanceof TextMetaData){
        	TextMetaData text = (TextMetaData)metadata;
        	text.type=MetaDataConstants.AUTO_AND_MONEY_IF_POSSIBLE;
        }
	}
}
