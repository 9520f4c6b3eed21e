/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.configuration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.IVerificationListener;

/**
 * A site features are installed in.
 */
public interface IConfiguredSite {

	public IFeatureReference[] getConfiguredFeatures();

	public IFeatureReference install(IFeature feature, IVerificationListener verificationListener,
			IProgressMonitor monitor) throws CoreException;
}
