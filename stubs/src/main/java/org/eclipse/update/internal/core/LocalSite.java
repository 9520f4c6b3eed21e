/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.internal.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.configuration.ILocalSite;
import org.eclipse.update.core.Feature;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.IVerificationListener;
import org.eclipse.update.core.VersionedIdentifier;

/**
 * The local site: one configuration with one site, the folder org.eclipse.update/features in the
 * configuration area. An installed feature is its archive there, named id_version.jar.
 */
public class LocalSite implements ILocalSite, IInstallConfiguration, IConfiguredSite {

	private static LocalSite instance;

	private final File features;

	private LocalSite(File features) {
		this.features = features;
	}

	public static synchronized LocalSite getDefault() {
		if (instance == null) {
			File configuration = new File(Platform.getConfigurationLocation().getURL().getFile());
			instance = new LocalSite(new File(configuration, "org.eclipse.update/features"));
		}
		return instance;
	}

	public IInstallConfiguration getCurrentConfiguration() {
		return this;
	}

	public IConfiguredSite[] getConfiguredSites() {
		return new IConfiguredSite[] { this };
	}

	public IFeatureReference[] getConfiguredFeatures() {
		List result = new ArrayList();
		File[] files = features.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			int sep = name.lastIndexOf('_');
			if (name.endsWith(".jar") && sep > 0) {
				result.add(feature(new VersionedIdentifier(name.substring(0, sep), name.substring(sep + 1,
						name.length() - 4)), files[i]));
			}
		}
		return (IFeatureReference[]) result.toArray(new IFeatureReference[result.size()]);
	}

	/**
	 * Copies the feature's archive (downloaded first if it is not yet) into the folder.
	 */
	public IFeatureReference install(IFeature feature, IVerificationListener verificationListener,
			IProgressMonitor monitor) throws CoreException {
		features.mkdirs();
		File target = new File(features, feature.getVersionedIdentifier() + ".jar");
		try {
			Feature.copy(new FileInputStream(((Feature) feature).getArchive()), target);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", "Cannot install "
					+ feature, e));
		}
		return feature(feature.getVersionedIdentifier(), target);
	}

	private static Feature feature(VersionedIdentifier identifier, File file) {
		try {
			return new Feature(identifier, file.toURI().toURL(), "", "", "");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
