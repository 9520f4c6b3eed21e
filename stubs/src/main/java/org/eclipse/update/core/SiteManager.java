/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.update.configuration.ILocalSite;
import org.eclipse.update.internal.core.LocalSite;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads update sites and gives the local site.
 */
public class SiteManager {

	/**
	 * Reads the site.xml of a site: the URL of the site folder or of its site.xml. Each
	 * &lt;feature url id version [os ws arch]/&gt; becomes a feature whose archive URL is relative to
	 * the site.
	 */
	public static ISite getSite(URL siteURL, IProgressMonitor monitor) throws CoreException {
		try {
			URL siteXml = siteURL.getPath().endsWith(".xml") ? siteURL : new URL(siteURL.toExternalForm()
					+ (siteURL.getPath().endsWith("/") ? "" : "/") + "site.xml");
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					siteXml.openStream()).getElementsByTagName("feature");
			final List features = new ArrayList();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				features.add(new Feature(new VersionedIdentifier(e.getAttribute("id"), e.getAttribute("version")),
						new URL(siteXml, e.getAttribute("url")), e.getAttribute("os"), e.getAttribute("ws"), e
								.getAttribute("arch")));
			}
			return new ISite() {
				public ISiteFeatureReference[] getFeatureReferences() {
					return (ISiteFeatureReference[]) features.toArray(new ISiteFeatureReference[features.size()]);
				}
			};
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", "Cannot read the site "
					+ siteURL, e));
		}
	}

	public static ILocalSite getLocalSite() throws CoreException {
		return LocalSite.getDefault();
	}
}
