/*
 * Base composite that shows a filled Jasper report inside a scrollable area, using the model of an
 * editor looked up by id. The constructor stores the id and builds the GUI at once.
 * `createContentComposite` therefore calls the abstract `getReportIndex` while the subclass is
 * still being constructed, before its own fields are initialized. The report is generated through
 * `ReportGen`, and a viewer is added only when a print comes back.
 */
package com.talrelin.jaf.rcp.reportx;

import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

abstract public class AbsractReportComposite extends Composite {
	private JasperPrint jsprint;

	private String reportIndex;

	private ViewerComposite viewerComposite;

	/**
	 * Key passed to `EditorRegister.get` to find the editor whose model feeds the report.
	 */
	private String editorID;
    
    protected ScrolledComposite scrolled;

	private static Log log = LogFactory.getLog(AbsractReportComposite.class);

	/**
	 * Package-private, so only subclasses in this package can call it; the id must be stored
	 * before `createGUI` runs.
	 */
	AbsractReportComposite(Composite parent, String EditorID) {
		super(parent, SWT.NONE);
		editorID = EditorID;
		createGUI();
	}

	private void createGUI() {
        this.setLayout(new GridLayout());
        
        scrolled = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData newPageData = new GridData(GridData.FILL_BOTH);
        scrolled.setLayoutData(newPageData);
        Composite scrolledContent = new Composite(scrolled, SWT.NONE);
        scrolledContent.setLayout(new FillLayout());
        scrolled.setExpandVertical(true);
        scrolled.setExpandHorizontal(true);
        scrolled.setContent(scrolledContent);
        // -1 is SWT.DEFAULT. The minimum size is computed before the report viewer is added, so it
        // reflects the empty content composite.
        scrolled.setMinSize(scrolledContent.computeSize(-1, -1));

		createContentComposite(scrolledContent);
        

	}

	/**
	 * Called during construction; it must not rely on subclass fields set by initializers or
	 * constructors.
	 */
	abstract String getReportIndex();
	
	private void createContentComposite(Composite contentComposite) {
        FillLayout fillLayout = new FillLayout();
        contentComposite.setLayout(fillLayout);

		// The registered editor must be a ConfigurableEditorPart, otherwise the cast throws.
		ConfigurableEditorPart editor = (ConfigurableEditorPart) EditorRegister.get(editorID);
		
		reportIndex=getReportIndex();
		
		// A JRException is logged as an error; jsprint stays null and no viewer is
		// created.
		try {
			jsprint = ReportGen.genReport(editor.getModel(), reportIndex);
		} catch (JRException e) {
			log.error("Report generation failed for report " + reportIndex, e);
		}

		// `ReportGen` also returns null when filling fails, so neither that case nor a JRException
		// produces a viewer.
		if (jsprint != null) {
			contentComposite.setLayout(new FillLayout());
			viewerComposite = new ViewerComposite(contentComposite, SWT.NONE);
			getReportViewer().setDocument(jsprint);
		}
	}

	/**
	 * Throws NullPointerException when no viewer was created because no print was generated.
	 */
	public ReportViewer getReportViewer() {
		return (ReportViewer) viewerComposite.getReportViewer();
	}

}
