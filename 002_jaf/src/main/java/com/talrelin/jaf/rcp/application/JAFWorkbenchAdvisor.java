/*
 * Workbench advisor. In initialize it registers the metadata default-value processors and a font
 * and control preference processor. It then derives the ControlZoomedGenerator zoom rates from the
 * primary monitor's size relative to the 1024×768 design. Each window gets a
 * JAFApplicationWorkbenchWindowAdvisor whose action bars come from JAFActionBarAdvisor, and opens
 * in JAFPerspective.
 */
package com.talrelin.jaf.rcp.application;

import com.talrelin.jaf.rcp.JAFActionBarAdvisor;
import com.talrelin.jaf.rcp.JAFApplicationWorkbenchWindowAdvisor;
import com.talrelin.jaf.rcp.preferences.FontAndControlPreferValueProcessor;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.defautvalue.CompositelMetaDataDefaultValueProcessor;
import com.talrelin.jaf.ui.emf.defautvalue.ControlMetaDataDefaultValueProcessor;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * 工作台：主窗口由JAFApplicationWorkbenchWindowAdvisor和JAFActionBarAdvisor建立。
 * 启动时登记元数据缺省值处理器（MetaDataFactory与FontAndControlProcessorRegister）和控件缩放比例。
 */
public class JAFWorkbenchAdvisor extends WorkbenchAdvisor {

	/** 界面按1024×768设计，屏幕更大时按比例放大 */
	private static final double DESIGN_WIDTH = 1024.0;

	private static final double DESIGN_HEIGHT = 768.0;

	public void initialize(IWorkbenchConfigurer configurer) {
		MetaDataFactory.registerMetaDataProcessor(new ControlMetaDataDefaultValueProcessor());
		MetaDataFactory.registerMetaDataProcessor(new CompositelMetaDataDefaultValueProcessor());
		FontAndControlProcessorRegister.registerMetaDataProcessor(new FontAndControlPreferValueProcessor());

		Rectangle screen = configurer.getWorkbench().getDisplay().getPrimaryMonitor().getBounds();
		// Example: a 1920×1080 monitor gives widthRate 1.875 and heightRate 1.40625.
		ControlZoomedGenerator.widthRate = screen.width / DESIGN_WIDTH;
		ControlZoomedGenerator.heightRate = screen.height / DESIGN_HEIGHT;
		// Fonts use the smaller rate so text fits in both directions; with 1920×1080 fontRate is
		// 1.40625.
		ControlZoomedGenerator.fontRate = Math.min(ControlZoomedGenerator.widthRate, ControlZoomedGenerator.heightRate);
		// The flags are true only for screens larger than the design; 800×600 gives rates of
		// 0.78125 and both flags false.
		ControlZoomedGenerator.isWidthZoomed = ControlZoomedGenerator.widthRate > 1.0;
		ControlZoomedGenerator.isHeigtZoomed = ControlZoomedGenerator.heightRate > 1.0;
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// The anonymous subclass only supplies the action bar advisor for each window.
		return new JAFApplicationWorkbenchWindowAdvisor(configurer) {
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
				return new JAFActionBarAdvisor(actionBarConfigurer);
			}
		};
	}

	public String getInitialWindowPerspectiveId() {
		return JAFPerspective.ID;
	}
}
