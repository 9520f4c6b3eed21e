/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.internal.ui.UpdateUI;
import org.eclipse.update.operations.IInstallFeatureOperation;

/**
 * The installer and the configuration manager.
 */
public class UpdateManagerUI {

	/**
	 * Runs the search job (schedules it when nobody has), lists the features found and installs the
	 * ones the user keeps checked, then asks for the restart.
	 */
	public static void openInstaller(Shell shell, UpdateJob job) {
		if (job.getState() == Job.NONE && job.getResult() == null) {
			job.schedule();
		}
		try {
			job.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		if (!job.getResult().isOK()) {
			MessageDialog.openError(shell, "Updates", job.getResult().getMessage());
			return;
		}
		IInstallFeatureOperation[] updates = job.getUpdates();
		if (updates.length == 0) {
			MessageDialog.openInformation(shell, "Updates", "There are no updates.");
			return;
		}
		ListSelectionDialog dialog = new ListSelectionDialog(shell, updates, ArrayContentProvider.getInstance(),
				new LabelProvider() {
					public String getText(Object element) {
						return ((IInstallFeatureOperation) element).getFeature().toString();
					}
				}, "Select the features to install:");
		dialog.setTitle("Updates");
		dialog.setInitialSelections(updates);
		if (dialog.open() != Window.OK || dialog.getResult().length == 0) {
			return;
		}
		try {
			for (int i = 0; i < dialog.getResult().length; i++) {
				IInstallFeatureOperation operation = (IInstallFeatureOperation) dialog.getResult()[i];
				operation.getTargetSite().install(operation.getFeature(), null, new NullProgressMonitor());
			}
		} catch (CoreException e) {
			MessageDialog.openError(shell, "Updates", e.getMessage());
			return;
		}
		UpdateUI.requestRestart(true);
	}

	/**
	 * Shows the features installed in the local site.
	 */
	public static void openConfigurationManager(Shell shell) {
		StringBuffer text = new StringBuffer("Installed features:");
		try {
			IFeatureReference[] features = SiteManager.getLocalSite().getCurrentConfiguration()
					.getConfiguredSites()[0].getConfiguredFeatures();
			for (int i = 0; i < features.length; i++) {
				text.append("\n").append(features[i].getFeature(null));
			}
		} catch (CoreException e) {
			text.append("\n").append(e.getMessage());
		}
		MessageDialog.openInformation(shell, "Product Configuration", text.toString());
	}
}
