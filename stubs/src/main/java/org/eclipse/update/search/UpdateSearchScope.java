/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.search;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The sites a search reads.
 */
public class UpdateSearchScope {

	private final List sites = new ArrayList();

	public void addSearchSite(String label, URL siteURL, String[] categoriesToSkip) {
		sites.add(siteURL);
	}

	public URL[] getSearchSites() {
		return (URL[]) sites.toArray(new URL[sites.size()]);
	}
}
