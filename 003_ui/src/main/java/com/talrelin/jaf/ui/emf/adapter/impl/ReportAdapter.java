/*
 * Converts a JReport model object into a ReportMetaData. Defaults are injected, and the global
 * JReport template's defaults are copied onto the model object when a template exists. The report
 * path, parameter map, binding and size are then copied across before zoom generation.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.JReport;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.metadata.ReportMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

public class ReportAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eObject) {
		// The cast has no type check, so an object that is not a JReport throws
		// ClassCastException.
		JReport jreport = (JReport) eObject;

		ReportMetaData reportMetaData = new ReportMetaData();
		reportMetaData.eobject = eObject;

		MetaDataFactory.injectMetaDataDefaultValue(reportMetaData);
		
		JReport globalboj = (JReport) GenerationModelDataSource
				.getGlobalEObject(jreport.eClass());
		if (globalboj != null) {
			CopyDefaultValueUtil.copyDefaultValue(jreport, globalboj);
		}

		// Blank or whitespace-only text leaves the previously injected value in place, and the
		// same holds for the null checks on width and height.
		if (StringUtils.hasText(jreport.getReportpath())) {
			reportMetaData.reportPath = jreport.getReportpath();
		}

		if (StringUtils.hasText(jreport.getParammap())) {
			reportMetaData.paramMap = jreport.getParammap();
		}
		if (StringUtils.hasText(jreport.getBinding())) {
			reportMetaData.dtos = jreport.getBinding();
		}
		
		if(null != jreport.getWidth()){
			reportMetaData.width = jreport.getWidth();
		}
		if(null != jreport.getHeight()){
			reportMetaData.height = jreport.getHeight();
		}
		
		reportMetaData.name = jreport.getName();		
		
		ControlZoomedGenerator.generate(reportMetaData);
		return reportMetaData;
	}

}
