/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.search;

import org.eclipse.core.runtime.Platform;
import org.eclipse.update.core.IFeature;

/**
 * Keeps a feature built for the running os, windowing system and architecture (an empty value means
 * any; a value lists them separated by commas).
 */
public class EnvironmentFilter implements IUpdateSearchFilter {

	public boolean accept(IFeature match) {
		return fits(match.getOS(), Platform.getOS()) && fits(match.getWS(), Platform.getWS())
				&& fits(match.getOSArch(), Platform.getOSArch());
	}

	private static boolean fits(String values, String current) {
		return values == null || values.length() == 0 || ("," + values + ",").indexOf("," + current + ",") != -1;
	}
}
