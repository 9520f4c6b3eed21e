/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.validator;

import net.sf.jicense.core.bean.LicenseBean;

/**
 * Tells whether a licence is valid.
 */
public interface LicenseValidator {

	boolean validate(LicenseBean aBean);
}
