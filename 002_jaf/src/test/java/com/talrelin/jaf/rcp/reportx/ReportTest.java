/*
 * Builds a report screen from a bound model. It compiles orders.jrxml to orders.jasper beside it,
 * binds a ReportComposite to the model's rows, path and parameter map, and checks that pages
 * appear only after a path is set. It then calls ReportGen.genReport directly to check the filled
 * text and to check that the call leaves the thread's context class loader as it was.
 */
package com.talrelin.jaf.rcp.reportx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talrelin.jaf.rcp.CustomerModel;
import com.talrelin.jaf.rcp.Row;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * A report control bound to model rows: ReportGen fills the compiled report and the viewer shows
 * its pages.
 */
public class ReportTest {

	/**
	 * Each test instance builds its own shell, which close disposes after the test.
	 */
	private Shell shell = Swt.shell(800, 900);

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void boundRowsFillTheCompiledReportAndItsPagesAreShown() throws Exception {
		// The .jasper target is placed in the folder of the jrxml found on the classpath, so the
		// compile on the next line writes it beside its source.
		File jasper = new File(new File(getClass().getResource("/reports/orders.jrxml").toURI()).getParentFile(), "orders.jasper");
		JasperCompileManager.compileReportToFile(new File(jasper.getParentFile(), "orders.jrxml").getPath(), jasper.getPath());
		CustomerModel model = new CustomerModel();
		model.setReportRows(new ArrayList<Row>(Arrays.asList(new Row[] { new Row(1, 0, "order 1", "1234.5"), new Row(2, 0, "order 2", "7") })));
		model.getReportParams().put("title", "订单");
		// The editor is created first, and the binding context is then made under the same id
		// "report".
		new TestEditor("report", model);
		DataBindingContext context = DataBindingContext.createInstance("report");
		ReportComposite report = new ReportComposite(shell, "report", 511);
		context.bindReport(report, "reportRows", "reportPath", "reportParams");
		// A full refresh while no report path is set yields no page labels.
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		assertEquals(0, Swt.find(report, Label.class).size()); // no report path yet

		model.setReportPath("reports/orders.jasper");
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		List pages = Swt.find(report, Label.class);
		// Each rendered page appears as a Label that carries the page image; this report gives one
		// page.
		assertEquals(1, pages.size());
		assertEquals(595, ((Label) pages.get(0)).getImage().getBounds().width);
		assertEquals(842, ((Label) pages.get(0)).getImage().getBounds().height);

		// The loader is captured before genReport so that the assertSame at the end can show it is
		// the same object afterwards.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		JasperPrint print = ReportGen.genReport(report.getModel(), "reports/orders.jasper");
		List texts = new ArrayList();
		for (int i = 0; i < print.getPages().get(0).getElements().size(); i++) {
			JRPrintElement element = print.getPages().get(0).getElements().get(i);
			texts.add(((JRPrintText) element).getFullText());
		}
		// The title parameter comes first, then each row's name and its amount with grouping and
		// two decimals: "1234.5" gives "1,234.50" and "7" gives "7.00".
		assertEquals(Arrays.asList(new String[] { "订单", "order 1", "1,234.50", "order 2", "7.00" }), texts);
		assertSame(loader, Thread.currentThread().getContextClassLoader());
	}
}
