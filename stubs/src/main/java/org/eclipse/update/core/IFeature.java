/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core;

/**
 * A feature: its id and version and the environment it is built for.
 */
public interface IFeature {

	public VersionedIdentifier getVersionedIdentifier();

	public String getOS();

	public String getWS();

	public String getOSArch();
}
