/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.algorithm;

import net.sf.jicense.core.bean.LicenseBean;

/**
 * Turns a licence object (for example a serial string) back into a LicenseBean.
 */
public interface ExtractionAlgorithm {

	LicenseBean doExtract(Object aLicenseObject) throws Exception;
}
