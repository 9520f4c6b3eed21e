/*
 * Abstract UI plugin that stores itself in a static field when start runs, so getDefault returns
 * null until the bundle has started.
 */
package com.talrelin.jaf.rcp;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * JAF Activator，主要作为单例使用。
 * 
 */
public abstract class JAFActivator extends AbstractUIPlugin {

	private static JAFActivator instance;

	public JAFActivator() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	public static JAFActivator getDefault() {
		return instance;
	}
}
