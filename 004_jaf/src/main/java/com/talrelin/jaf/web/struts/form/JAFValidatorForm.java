/*
 * Adds nothing to the Struts validator form beyond its own serialVersionUID.
 */
package com.talrelin.jaf.web.struts.form;

import org.apache.struts.validator.ValidatorForm;

public class JAFValidatorForm extends ValidatorForm {
    private static final long serialVersionUID = -3083145917440990089L;
}
