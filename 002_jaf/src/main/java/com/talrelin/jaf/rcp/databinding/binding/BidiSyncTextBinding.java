package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.List;

import org.eclipse.swt.widgets.Text;

/**
 * Text binding that, on focus loss, writes the text into the model and then calls the context's
 * modelChanged with null.
 */
public class BidiSyncTextBinding extends TextBinding {

	public BidiSyncTextBinding(IModelHolder modelHodler, Text text, String propertyName,
			IConverter m2tConverter, IConverter t2mConverter, List validators) {
		super(modelHodler, text, propertyName, m2tConverter, t2mConverter, validators);
	}

    protected void doLostFocus() {
    	synchronizedTargetToModel();
    	// A null event is passed here, whereas AbstractListViewerCascadeBinding passes
    	// REFRESH_COMBO_EVENT.
    	getContext().modelChanged(null); //to propagate event to all others	
    }
}
