/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A feature archive (id_version.jar) on an update site or in the local site, and the reference to it.
 */
public class Feature implements IFeature, ISiteFeatureReference {

	private final VersionedIdentifier identifier;

	private final URL url;

	private final String os;

	private final String ws;

	private final String arch;

	/** the archive once downloaded */
	private File archive;

	public Feature(VersionedIdentifier identifier, URL url, String os, String ws, String arch) {
		this.identifier = identifier;
		this.url = url;
		this.os = os;
		this.ws = ws;
		this.arch = arch;
	}

	public VersionedIdentifier getVersionedIdentifier() {
		return identifier;
	}

	public IFeature getFeature(IProgressMonitor monitor) {
		return this;
	}

	public String getOS() {
		return os;
	}

	public String getWS() {
		return ws;
	}

	public String getOSArch() {
		return arch;
	}

	/**
	 * The archive as a local file, downloaded on the first call.
	 */
	public synchronized File getArchive() throws CoreException {
		if (archive == null) {
			try {
				File file = File.createTempFile(identifier.toString(), ".jar");
				file.deleteOnExit();
				copy(url.openStream(), file);
				archive = file;
			} catch (IOException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", "Cannot download "
						+ url, e));
			}
		}
		return archive;
	}

	public static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public String toString() {
		return identifier.getIdentifier() + " " + identifier.getVersion();
	}
}
