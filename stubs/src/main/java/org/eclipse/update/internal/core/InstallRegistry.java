/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.internal.core;

/**
 * The registry of installed plug-ins. The stand-in keeps none: the local site folder is the record.
 */
public class InstallRegistry {

	private static final InstallRegistry INSTANCE = new InstallRegistry();

	public static InstallRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Reloads the registry from its file; there is nothing to reload.
	 */
	public void restore() {
	}
}
