/*
 * Exposes the MyFaces value binding's resolveToBaseAndProperty as a public method that just
 * delegates to the superclass, and the constructors likewise pass through to it.
 */
package com.talrelin.jaf.webx.util;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.jsp.el.ELException;

import org.apache.myfaces.el.ValueBindingImpl;

public class ValueBindingHelper extends ValueBindingImpl {

	public ValueBindingHelper() {
	}

	public ValueBindingHelper(Application application, String expression) {
		super(application, expression);
	}

	public Object resolveToBaseAndProperty(FacesContext facesContext)
			throws ELException, NotVariableReferenceException {
		return super.resolveToBaseAndProperty(facesContext);
	}

}
