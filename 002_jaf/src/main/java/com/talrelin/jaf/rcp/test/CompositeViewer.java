/*
 * Opens the named composite class in a fill-layout shell titled with that name, then blocks in an
 * SWT event loop until the shell is disposed.
 */
package com.talrelin.jaf.rcp.test;

import java.lang.reflect.Constructor;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 开发时查看一个 Composite 的小窗口：按类名创建该 Composite(构造函数只带父容器)，
 * 放进一个 Shell 打开，窗口关闭后返回。
 */
public class CompositeViewer {

	public void display(String compositeClassName) throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText(compositeClassName);
		shell.setLayout(new FillLayout());
		// The class needs a public constructor taking exactly one Composite; otherwise
		// NoSuchMethodException is thrown and the already created shell is never opened.
		Constructor constructor = Class.forName(compositeClassName).getConstructor(new Class[] { Composite.class });
		constructor.newInstance(new Object[] { shell });
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
