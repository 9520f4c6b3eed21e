/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.extractor;

import net.sf.jicense.core.algorithm.ExtractionAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;

/**
 * Extracts the LicenseBean it holds the source of, using the given algorithm.
 */
public interface LicenseExtractor {

	LicenseBean extractLicenseBean(ExtractionAlgorithm aExtractionAlgorithm) throws Exception;
}
