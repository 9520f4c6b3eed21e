/*
 * Stand-in for the Eclipse 3.x Update Manager (org.eclipse.update 3.2.100), which cannot run on a 4.x
 * workbench: only the members 002_jaf calls, working on update sites (site.xml) and a local site folder.
 */
package org.eclipse.update.operations;

import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.IVerificationListener;
import org.eclipse.update.internal.core.LocalSite;

/**
 * Gives the operation factory. An install operation without a target site installs into the local
 * site.
 */
public class OperationsManager {

	private static final IOperationFactory FACTORY = new IOperationFactory() {
		public IInstallFeatureOperation createInstallOperation(final IConfiguredSite targetSite,
				final IFeature feature, IFeatureReference[] optionalFeatures,
				IFeatureReference[] unconfiguredOptionalFeatures, IVerificationListener verifier) {
			return new IInstallFeatureOperation() {
				public IFeature getFeature() {
					return feature;
				}

				public IConfiguredSite getTargetSite() {
					return targetSite != null ? targetSite : LocalSite.getDefault();
				}
			};
		}
	};

	public static IOperationFactory getOperationFactory() {
		return FACTORY;
	}
}
