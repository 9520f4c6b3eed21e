/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.search;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.ISiteFeatureReference;
import org.eclipse.update.core.SiteManager;

/**
 * A search of the sites in its scope: the one category there is takes every feature the sites list,
 * and the filters decide which are kept.
 */
public class UpdateSearchRequest {

	private UpdateSearchScope scope;

	private final List filters = new ArrayList();

	public UpdateSearchRequest(IUpdateSearchCategory category, UpdateSearchScope scope) {
		this.scope = scope;
	}

	public static IUpdateSearchCategory createDefaultSiteSearchCategory() {
		return new IUpdateSearchCategory() {
		};
	}

	public void addFilter(IUpdateSearchFilter filter) {
		filters.add(filter);
	}

	public void setScope(UpdateSearchScope scope) {
		this.scope = scope;
	}

	/**
	 * The features on the scope's sites that every filter accepts.
	 */
	public IFeature[] performSearch(IProgressMonitor monitor) throws CoreException {
		List result = new ArrayList();
		for (int i = 0; i < scope.getSearchSites().length; i++) {
			ISiteFeatureReference[] references = SiteManager.getSite(scope.getSearchSites()[i], monitor)
					.getFeatureReferences();
			for (int j = 0; j < references.length; j++) {
				IFeature feature = references[j].getFeature(monitor);
				boolean accepted = true;
				for (int k = 0; k < filters.size() && accepted; k++) {
					accepted = ((IUpdateSearchFilter) filters.get(k)).accept(feature);
				}
				if (accepted) {
					result.add(feature);
				}
			}
		}
		return (IFeature[]) result.toArray(new IFeature[result.size()]);
	}
}
