/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.operations.IInstallFeatureOperation;
import org.eclipse.update.operations.OperationsManager;
import org.eclipse.update.search.UpdateSearchRequest;

/**
 * The job that runs a search; each feature found becomes an install operation into the local site.
 */
public class UpdateJob extends Job {

	private final UpdateSearchRequest searchRequest;

	private IInstallFeatureOperation[] updates = new IInstallFeatureOperation[0];

	public UpdateJob(String name, UpdateSearchRequest searchRequest) {
		super(name);
		this.searchRequest = searchRequest;
	}

	protected IStatus run(IProgressMonitor monitor) {
		try {
			IFeature[] found = searchRequest.performSearch(monitor);
			IInstallFeatureOperation[] operations = new IInstallFeatureOperation[found.length];
			for (int i = 0; i < found.length; i++) {
				operations[i] = OperationsManager.getOperationFactory().createInstallOperation(null, found[i], null,
						null, null);
			}
			updates = operations;
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}

	public IInstallFeatureOperation[] getUpdates() {
		return updates;
	}
}
