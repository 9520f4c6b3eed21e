/*
 * Pushes three model properties, a report path, a data collection and a parameter map, into a
 * ReportComposite and rebuilds its display. The binding is one-way: target-to-model is empty. The
 * constructor sets no propertyName or propertyType; the three property paths are kept in their own
 * fields.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.reportx.ReportComposite;
import com.talrelin.jaf.rcp.reportx.ReportModel;

import java.util.Collection;
import java.util.Map;

import org.springframework.util.StringUtils;

public class ReportBinding extends AbstractBinding {
	
	/**
	 * <code>reportComposite</code>报表控件.
	 */
	private ReportComposite reportComposite;
	
	/**
	 * <code>dtosProperty</code>数据集合属性路径.
	 */
	private String dtosProperty;
	
	/**
	 * <code>reportPathProperty</code>报表路径属性路径.
	 */
	private String reportPathProperty;
	
	/**
	 * <code>paramMapProperty</code>参数映射路径属性路径.
	 */
	private String paramMapProperty;

	public ReportBinding(IModelHolder modelHolder, ReportComposite reportComposite
			, String dtosProperty, String reportPathProperty, String paramMapProperty) {
		this.modelHolder = modelHolder;
		this.reportComposite = reportComposite;
		this.dtosProperty = dtosProperty;
		this.reportPathProperty = reportPathProperty;
		this.paramMapProperty = paramMapProperty;
	}

	public Object getWidget() {
		return this.reportComposite;
	}

	public void synchronizedModelToTarget() {
		if (this.reportComposite.isDisposed()) {
			return;
		}
		String reportPath = (String)invokeGetter(this.reportPathProperty);
		Collection dtos = (Collection)invokeGetter(this.dtosProperty);
		Map paramMap = (Map) invokeGetter(this.paramMapProperty);
		// A blank report path leaves the composite untouched, even though the data and parameters
		// were already read.
		if (!StringUtils.hasText(reportPath)) {
			return;
		} else {
			ReportModel reportmodel = null;
			// The composite's existing ReportModel is reused when there is one; otherwise a new
			// one is created and installed.
			if (this.reportComposite.getModel() != null) {
				reportmodel = this.reportComposite.getModel();
			} else {
				reportmodel = new ReportModel();
				this.reportComposite.setModel(reportmodel);
			}
			reportmodel.setDtos(dtos);
			reportmodel.setParameters(paramMap);
			this.reportComposite.setReportIndex(reportPath);
			// The scrolled area is disposed and createGUI is called only after the data,
			// parameters and report index are set. layout(true) then refreshes the composite.
			this.reportComposite.getScrolled().dispose();
			this.reportComposite.createGUI();
			this.reportComposite.layout(true);
		}
	}

	public void synchronizedTargetToModel() {
	}

}
