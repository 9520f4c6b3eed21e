/*
 * Fills compiled Jasper reports with a ReportModel's parameters and beans. Loaded report objects
 * are cached in a static map keyed by resource name. `genReport` swaps in a ContextFinder around
 * the thread's context class loader for the whole call, gets the report through `getJasperReport`,
 * and fills it. It uses an empty data source when the model has no beans.
 */
package com.talrelin.jaf.rcp.reportx;

import com.talrelin.jaf.rcp.mvc.IModel;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportGen {
	/**
	 * Shared by all callers and keyed by report resource name; entries are never removed.
	 */
	static Map jasperReportMap = new HashMap();

	private static Log log = LogFactory.getLog(ReportGen.class);

	public static JasperPrint genReport(IModel iModel, String reportIndex)
			throws JRException {
		JasperPrint myJPrint = null;
		// The thread's context class loader is replaced while this method runs and restored
		// before it returns.
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(
				new ContextFinder(oldLoader));
		try {
			// An IModel that is not a ReportModel throws ClassCastException here.
			ReportModel model = (ReportModel) iModel;

			JasperReport jasperReport = getJasperReport(reportIndex);

			Map parameters = model.getParameters();
			JRDataSource dataSource;
			// With no beans, JREmptyDataSource supplies a single record with no fields.
			if (model.getDtos().size() == 0) {
				dataSource = new JREmptyDataSource();
			} else {
				dataSource = new JRBeanCollectionDataSource(model.getDtos());
			}
			try {
				myJPrint = JasperFillManager.fillReport(jasperReport, parameters,
						dataSource);
			} catch (Throwable e) {
				log.error("表报：" + reportIndex + "生成时出错，原因是：" + e.getMessage(), e);
				return null;
			}
			return myJPrint;
		} finally {
			Thread.currentThread().setContextClassLoader(oldLoader);
		}
	}

	private static JasperReport getJasperReport(String reportIndex)
			throws JRException {
		JasperReport jasperReport = (JasperReport) jasperReportMap
				.get(reportIndex);
		if (jasperReport == null) {
			// `reportIndex` is a resource path resolved through ReportGen's class loader; the
			// loaded report is cached before being returned.
			jasperReport = (JasperReport) JRLoader.loadObject(ReportGen.class
					.getClassLoader().getResourceAsStream(reportIndex));
			jasperReportMap.put(reportIndex, jasperReport);
		}
		return jasperReport;
	}
}
