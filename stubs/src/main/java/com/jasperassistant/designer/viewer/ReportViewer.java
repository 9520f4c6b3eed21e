/*
 * Stand-in for the SWT report viewer com.jasperassistant.designer.viewer (SWTJasperViewer, not served
 * on Maven Central): only the members the report composites call.
 */
package com.jasperassistant.designer.viewer;

import java.awt.image.BufferedImage;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Shows every page of a filled report, one below the other, each drawn by JasperReports into an
 * image at 100% zoom.
 */
public class ReportViewer {

	private final ScrolledComposite scrolled;

	private final Composite pages;

	ReportViewer(ScrolledComposite scrolled, Composite pages) {
		this.scrolled = scrolled;
		this.pages = pages;
	}

	public void setDocument(JasperPrint document) {
		Control[] old = pages.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		List pageList = document == null ? null : document.getPages();
		for (int i = 0; pageList != null && i < pageList.size(); i++) {
			final Image image;
			try {
				image = new Image(pages.getDisplay(), toImageData(
						(BufferedImage) JasperPrintManager.printPageToImage(document, i, 1f)));
			} catch (JRException e) {
				throw new IllegalStateException("page " + (i + 1) + " cannot be drawn: " + e.getMessage(), e);
			}
			Label page = new Label(pages, SWT.BORDER);
			page.setImage(image);
			page.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		}
		scrolled.setMinSize(pages.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		pages.layout(true);
	}

	private static ImageData toImageData(BufferedImage awt) {
		ImageData data = new ImageData(awt.getWidth(), awt.getHeight(), 24,
				new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		for (int y = 0; y < awt.getHeight(); y++) {
			for (int x = 0; x < awt.getWidth(); x++) {
				data.setPixel(x, y, awt.getRGB(x, y) & 0xFFFFFF);
			}
		}
		return data;
	}
}
