package com.talrelin.jaf.rcp;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT helpers for the tests: a shell on the default display, event pumping and a screenshot.
 */
public class Swt {

	public static Shell shell(int width, int height) {
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(width, height);
		return shell;
	}

	/** Opens the shell and lets it paint. */
	public static void show(Shell shell) {
		shell.open();
		shell.layout(true, true);
		pump(300);
	}

	/** Runs the event loop for about the given time. */
	public static void pump(long millis) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Copies what the control shows on screen into a PNG file. */
	public static void screenshot(Control control, File file) {
		Point size = control.getSize();
		Image image = new Image(control.getDisplay(), size.x, size.y);
		GC gc = new GC(control);
		try {
			gc.copyArea(image, 0, 0);
		} finally {
			gc.dispose();
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		file.getParentFile().mkdirs();
		loader.save(file.getPath(), SWT.IMAGE_PNG);
		image.dispose();
	}

	/** The first descendant whose metadata (under "META_DATA_KEY") is bound to the given path. */
	public static Control bound(Control control, String binding) {
		return withMetadata(control, binding, Object.class);
	}

	/**
	 * The first descendant whose metadata is of the given type and, unless binding is null, bound
	 * to the given path.
	 */
	public static Control withMetadata(Control control, String binding, Class metadataType) {
		Object data = control.getData("META_DATA_KEY");
		if (metadataType.isInstance(data) && data instanceof com.talrelin.jaf.ui.metadata.ControlMetaData
				&& (binding == null || binding.equals(((com.talrelin.jaf.ui.metadata.ControlMetaData) data).binding))) {
			return control;
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			Control[] children = ((org.eclipse.swt.widgets.Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				Control found = withMetadata(children[i], binding, metadataType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sends the event as the user's action would. */
	public static void send(org.eclipse.swt.widgets.Widget control, int eventType) {
		control.notifyListeners(eventType, new org.eclipse.swt.widgets.Event());
	}

	/** Descendants of the control that are of the given type, depth first. */
	public static java.util.List find(Control control, Class type) {
		java.util.List found = new java.util.ArrayList();
		collect(control, type, found);
		return found;
	}

	private static void collect(Control control, Class type, java.util.List found) {
		if (type.isInstance(control)) {
			found.add(control);
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			Control[] children = ((org.eclipse.swt.widgets.Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				collect(children[i], type, found);
			}
		}
	}
}
