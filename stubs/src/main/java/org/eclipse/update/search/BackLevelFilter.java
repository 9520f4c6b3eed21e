/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.search;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.core.VersionedIdentifier;

/**
 * Keeps a feature only when no installed feature with its id has the same or a newer version.
 */
public class BackLevelFilter implements IUpdateSearchFilter {

	public boolean accept(IFeature match) {
		VersionedIdentifier found = match.getVersionedIdentifier();
		try {
			IFeatureReference[] installed = SiteManager.getLocalSite().getCurrentConfiguration()
					.getConfiguredSites()[0].getConfiguredFeatures();
			for (int i = 0; i < installed.length; i++) {
				VersionedIdentifier local = installed[i].getVersionedIdentifier();
				if (local.getIdentifier().equals(found.getIdentifier())
						&& !found.getVersion().isGreaterThan(local.getVersion())) {
					return false;
				}
			}
		} catch (CoreException e) {
			return false;
		}
		return true;
	}
}
