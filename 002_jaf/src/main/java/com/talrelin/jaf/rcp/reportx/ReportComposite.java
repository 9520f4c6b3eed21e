/*
 * Shows a filled Jasper report in a scrollable area, taking the report index and model from its
 * own fields and passing a style to the viewer. Both constructors build the GUI at once. At that
 * point `model` is still null, because it can only be set after construction, so no report is
 * generated then. `createGUI` is public, so a caller can set the index and model and call it again
 * to generate and display the report.
 */
package com.talrelin.jaf.rcp.reportx;

import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

public class ReportComposite extends Composite {
    private JasperPrint jsprint;

    private String reportIndex;

    private ViewerComposite viewerComposite;

    private ReportModel model;

    /**
     * Both constructors overwrite this initial value; it is handed unchanged to ViewerComposite.
     */
    private int reportStyle = 511;

    protected ScrolledComposite scrolled;

    private static Log log = LogFactory.getLog(ReportComposite.class);

    /**
     * Leaves `reportIndex` null, so report generation is skipped until an index is set.
     */
    public ReportComposite(Composite parent, String EditorID, int Style) {
        super(parent, SWT.NONE);
        reportStyle = Style;
        createGUI();
    }

    public ReportComposite(Composite parent, String EditorID, String reportIndex, int Style) {
        super(parent, SWT.NONE);
        this.reportIndex = reportIndex;
        reportStyle = Style;
        createGUI();
    }

    public void createGUI() {
        GridLayout parentLayout = new GridLayout();
        this.setLayout(parentLayout);
        
        scrolled = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData newPageData = new GridData(GridData.FILL_BOTH);
        scrolled.setLayoutData(newPageData);
        Composite scrolledContent = new Composite(scrolled, SWT.NONE);
        scrolledContent.setLayout(new FillLayout());
        scrolled.setExpandVertical(true);
        scrolled.setExpandHorizontal(true);
        scrolled.setContent(scrolledContent);
        scrolled.setMinSize(scrolledContent.computeSize(-1, -1));

        createContentComposite(scrolledContent);
    }

    private void createContentComposite(Composite contentComposite) {
        FillLayout fillLayout = new FillLayout();
        contentComposite.setLayout(fillLayout);

        reportIndex = getReportIndex();

        // `hasText` rejects null, empty and whitespace-only strings, so an index of "  " skips
        // generation.
        if (StringUtils.hasText(reportIndex) && getModel() != null) {
            try {
                jsprint = ReportGen.genReport(getModel(), reportIndex);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }

            if (jsprint != null) {
                contentComposite.setLayout(new FillLayout());
                viewerComposite = new ViewerComposite(contentComposite, SWT.NONE, reportStyle);
                getReportViewer().setDocument(jsprint);
            }
            // Re-lays out this composite so that a newly added viewer is sized.
            this.layout(true);
        }
    }

    /**
     * Throws NullPointerException if no viewer has been created yet.
     */
    public ReportViewer getReportViewer() {
        return (ReportViewer) viewerComposite.getReportViewer();
    }

    public String getReportIndex() {
        return reportIndex;
    }

    public void setReportIndex(String reportIndex) {
        this.reportIndex = reportIndex;
    }

    public ReportModel getModel() {
        return model;
    }

    public void setModel(ReportModel model) {
        this.model = model;
    }

    public ScrolledComposite getScrolled() {
        return scrolled;
    }

    public void setScrolled(ScrolledComposite scrolled) {
        this.scrolled = scrolled;
    }
}
