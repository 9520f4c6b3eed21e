/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.algorithm;

import net.sf.jicense.core.bean.LicenseBean;

/**
 * Turns a LicenseBean into a licence object (for example a serial string).
 */
public interface GenerationAlgorithm {

	Object doGenerate(LicenseBean aLicenseBean, Object aOutput) throws Exception;
}
