/*
 * Adds no behavior to the Struts dynamic form; it only fixes serialVersionUID.
 */
package com.talrelin.jaf.web.struts.form;

import org.apache.struts.action.DynaActionForm;

public class JAFDynaActionForm extends DynaActionForm {
    private static final long serialVersionUID = -6362383853812874864L;
}
