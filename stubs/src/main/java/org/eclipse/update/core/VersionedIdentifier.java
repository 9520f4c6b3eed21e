/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.PluginVersionIdentifier;

/**
 * A feature id with its version.
 */
public class VersionedIdentifier {

	private final String id;

	private final PluginVersionIdentifier version;

	public VersionedIdentifier(String id, String versionName) {
		this.id = id;
		this.version = new PluginVersionIdentifier(versionName);
	}

	public String getIdentifier() {
		return id;
	}

	public PluginVersionIdentifier getVersion() {
		return version;
	}

	public String toString() {
		return id + "_" + version;
	}
}
