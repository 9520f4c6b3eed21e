/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * An install that was stopped.
 */
public class InstallAbortedException extends CoreException {

	private static final long serialVersionUID = 1L;

	public InstallAbortedException(IStatus status) {
		super(status);
	}
}
