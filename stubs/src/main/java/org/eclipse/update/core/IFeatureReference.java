/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A reference to a feature on a site.
 */
public interface IFeatureReference {

	public VersionedIdentifier getVersionedIdentifier() throws CoreException;

	public IFeature getFeature(IProgressMonitor monitor) throws CoreException;
}
