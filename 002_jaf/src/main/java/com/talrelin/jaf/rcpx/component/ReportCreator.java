/*
 * Builds a ReportComposite from ReportMetaData under the given parent, using this creator's editor
 * id and the metadata's report style, and binds it to the DataBindingContext only when dtos,
 * reportPath and paramMap all have text; metadata of any other type yields null.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.reportx.ReportComposite;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ReportMetaData;

import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

public class ReportCreator extends ControlCreator{

	public ReportCreator() {
	}

	public ReportCreator(DataBindingContext context){
		super(context);	
	}
	public ReportCreator(DataBindingContext context, String EditorId){
		super(context,EditorId);
	}

	public Object createControl(ControlMetaData metadata,Composite control){
		if (metadata instanceof ReportMetaData) {
			this.cmd  = metadata;
			this.parent  = control;
			ReportComposite reportcomposite = new ReportComposite((Composite) parent, this.editorId, ((ReportMetaData) cmd).reportStyle);
	        // A report missing any of the three settings is still returned, just unbound, so the
	        // caller gets an empty report area rather than null.
	        if (StringUtils.hasText(((ReportMetaData) cmd).dtos) && StringUtils.hasText(((ReportMetaData) cmd).reportPath) &&StringUtils.hasText(((ReportMetaData) cmd).paramMap)) {
	            this.context.bindReport(reportcomposite, ((ReportMetaData) cmd).dtos, ((ReportMetaData) cmd).reportPath, ((ReportMetaData) cmd).paramMap);
	        }
	        
	        return reportcomposite;
		}
        return null;
	
	}
}
