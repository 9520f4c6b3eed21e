/*
 * Stand-in for the SWT report viewer com.jasperassistant.designer.viewer (SWTJasperViewer, not served
 * on Maven Central): only the members the report composites call.
 */
package com.jasperassistant.designer.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite holding a scrollable report viewer. The report style (the toolbar buttons of the
 * real viewer) is ignored: this stand-in has no toolbar.
 */
public class ViewerComposite extends Composite {

	private ReportViewer reportViewer;

	public ViewerComposite(Composite parent, int style) {
		this(parent, style, 0);
	}

	public ViewerComposite(Composite parent, int style, int reportStyle) {
		super(parent, style);
		setLayout(new FillLayout());
		ScrolledComposite scrolled = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		Composite pages = new Composite(scrolled, SWT.NONE);
		pages.setLayout(new GridLayout());
		scrolled.setContent(pages);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		reportViewer = new ReportViewer(scrolled, pages);
	}

	public ReportViewer getReportViewer() {
		return reportViewer;
	}
}
