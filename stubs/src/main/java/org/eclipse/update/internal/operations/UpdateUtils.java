/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.internal.operations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.core.Feature;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.model.InstallAbortedException;
import org.eclipse.update.operations.IInstallFeatureOperation;

/**
 * Helpers of the install operations.
 */
public class UpdateUtils {

	/**
	 * The first site of the configuration, or null when it has none.
	 */
	public static IConfiguredSite getDefaultTargetSite(IInstallConfiguration config,
			IInstallFeatureOperation pendingChange, boolean checkAffinityFeature) {
		IConfiguredSite[] sites = config.getConfiguredSites();
		return sites.length == 0 ? null : sites[0];
	}

	/**
	 * The features with this id (every feature when the id is null) installed in the site.
	 */
	public static IFeature[] searchSite(String featureId, IConfiguredSite site, boolean onlyConfigured)
			throws CoreException {
		List result = new ArrayList();
		IFeatureReference[] references = site.getConfiguredFeatures();
		for (int i = 0; i < references.length; i++) {
			if (featureId == null || featureId.equals(references[i].getVersionedIdentifier().getIdentifier())) {
				result.add(references[i].getFeature(null));
			}
		}
		return (IFeature[]) result.toArray(new IFeature[result.size()]);
	}

	public static void logException(Throwable e) {
		e.printStackTrace();
	}

	/**
	 * Downloads the feature's archive, so that the install needs the site no more.
	 */
	public static void downloadFeatureContent(IConfiguredSite targetSite, IFeature feature,
			IFeatureReference[] optionalChildren, IProgressMonitor progress) throws InstallAbortedException,
			CoreException {
		((Feature) feature).getArchive();
	}
}
